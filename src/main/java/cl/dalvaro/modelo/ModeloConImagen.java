/*
 * Gives model classes a way to create a new, uniquely named .jpg file in the masisa album
 * directory for downloaded images.
 */
package cl.dalvaro.modelo;

import android.annotation.SuppressLint;

import cl.dalvaro.storage.AlbumFroyo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ModeloConImagen {
	
	private static final String JPEG_FILE_PREFIX = "IMG_";
    private static final String JPEG_FILE_SUFFIX = ".jpg";
    
	@SuppressLint("SimpleDateFormat")
	protected File createImageFile() throws IOException {
		AlbumFroyo album = new AlbumFroyo("masisa");
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + (int)(Math.random()*1000) ;
	    String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
	    File albumF = album.getAlbumDir();
	    File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
	    return imageF;
	}
	
}
