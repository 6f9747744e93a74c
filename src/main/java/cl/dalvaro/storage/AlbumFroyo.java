/*
 * Resolves a named album folder under the shared public Pictures directory and creates it when
 * external storage is mounted, returning null when it cannot be created.
 */
package cl.dalvaro.storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class AlbumFroyo {

	private String album;

	public AlbumFroyo(String album) {
		this.album = album;
	}

	public File getAlbumStorageDir(String albumName) {
		return new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				albumName);
	}

	public File getAlbumDir() {

		File storageDir = null;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {

			storageDir = getAlbumStorageDir(album);

			if (storageDir != null) {
				// mkdirs also returns false when the folder already exists, so only a folder that
				// is still missing counts as a failure.
				if (!storageDir.mkdirs()) {
					if (!storageDir.exists()) {
						Log.d("CameraSample", "failed to create directory");
						return null;
					}
				}
			}

		} else {
			Log.v("Error Storage", "External storage is not mounted READ/WRITE.");
		}

		return storageDir;
	}

}
