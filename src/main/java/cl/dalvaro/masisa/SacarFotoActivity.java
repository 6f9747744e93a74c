package cl.dalvaro.masisa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cl.dalvaro.db.ConfigAdapter;
import cl.dalvaro.storage.AlbumFroyo;

import java.io.File;
import java.io.IOException;

/**
 * Takes the photo of a new project with the camera and opens the editor on it. A project belongs to
 * a user, so without a login LoginActivity opens instead and comes back here.
 */
public class SacarFotoActivity extends Activity {

	private static final int ACTION_TAKE_PHOTO = 1;
	private String mCurrentPhotoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (new ConfigAdapter(this).getConfig("token") == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("caller", "cl.dalvaro.masisa.SacarFotoActivity");
			startActivity(intent);
			finish();
			return;
		}
		try {
			File foto = File.createTempFile("IMG_", ".jpg", new AlbumFroyo("masisa").getAlbumDir());
			mCurrentPhotoPath = foto.getAbsolutePath();
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(foto));
			startActivityForResult(takePictureIntent, ACTION_TAKE_PHOTO);
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ACTION_TAKE_PHOTO && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, NuevoProyectoActivity.class);
			intent.putExtra("modo", "nuevo");
			intent.putExtra("path", mCurrentPhotoPath);
			startActivity(intent);
		}
		finish();
	}
}
