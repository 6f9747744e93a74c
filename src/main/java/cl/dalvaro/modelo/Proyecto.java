/*
 * Holds a project record: two integer identifiers, a title, two image URLs with their local file
 * paths, a UUID, an edit timestamp and an actualizado value. A project created empty gets a random
 * UUID and the current time as fecha, while one built from JSON takes both from the server data.
 * downloadImage saves the imagen URL to a file, then always continues with downloadImage2 for the
 * original URL, which ends by calling the callback. Either image is skipped when its URL is null
 * or its path is already set. Both steps get their target file from createImageFile, in the album
 * directory.
 */
package cl.dalvaro.modelo;

import android.util.Log;

import cl.dalvaro.storage.AlbumFroyo;
import cl.dalvaro.utils.BinaryHttpResponseHandler;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Proyecto {

	private int id;
	private int idarchivo;
	private String titulo;
	private String imagen;
	private String original;
	private String imagenpath;
	private String originalpath;
	private String uuid;
	private String fecha;
	private int actualizado;
	
	private MiCallback micallback;
	
	/**
	 * Name parts for createImageFile; the suffix is fixed, so every saved image ends in ".jpg"
	 * whatever content type the server sent.
	 */
	private static final String JPEG_FILE_PREFIX = "IMG_";
	private static final String JPEG_FILE_SUFFIX = ".jpg";
	
	/**
	 * fecha is formatted with pattern yyyy-MM-dd HH:mm:ss in the default locale and time zone; id,
	 * idarchivo and actualizado stay 0.
	 */
	public Proyecto() {
		super();
		
		this.setUuid();
		this.setFecha( (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()) );
	}
	
	/**
	 * imagenpath comes before originalpath in the parameter list; callers must match this order
	 * positionally.
	 */
	public Proyecto(int id, int idarchivo, String titulo, String imagen, String original, String imagenpath,
			String originalpath, String uuid, String fecha, int actualizado) {
		super();
		
		this.id = id;
		this.idarchivo = idarchivo;
		this.titulo = titulo;
		this.imagen = imagen;
		this.original = original;
		this.originalpath = originalpath;
		this.imagenpath = imagenpath;
		this.uuid = uuid;
		this.fecha = fecha;
		this.actualizado = actualizado;
	}
	
	/**
	 * JSON "id" goes into idarchivo while id and actualizado stay 0, and fecha comes from
	 * "fechaEdicion". Both local paths stay null, so downloadImage will fetch both images.
	 */
	public Proyecto (JSONObject object) throws JSONException {
		this.idarchivo = object.getInt("id");
		this.titulo = object.getString("titulo");
		this.imagen = object.getString("imagen");
		this.original = object.getString("original");
		this.uuid = object.getString("uuid");
		this.fecha = object.getString("fechaEdicion");
	}
	
	// GETTER
	public int getId() {
		return id;
	}
	public int getIdarchivo() {
		return idarchivo;
	}
	public String getImagen() {
		return imagen;
	}
	public String getOriginal() {
		return original;
	}
	public String getTitulo() {
		return titulo;
	}
	public String getImagenpath() {
		return imagenpath;
	}
	public String getOriginalpath() {
		return originalpath;
	}
	public String getUuid() {
		return uuid;
	}
	public String getFecha() {
		return fecha;
	}
	public int getActualizado() {
		return actualizado;
	}
	
	
	// SETTER
	public void setId(int id) {
		this.id = id;
	}
	public void setIdarchivo(int idarchivo) {
		this.idarchivo = idarchivo;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setImagenpath(String imagenpath) {
		this.imagenpath = imagenpath;
	}
	public void setOriginalpath(String originalpath) {
		this.originalpath = originalpath;
	}
	/**
	 * Takes no argument: each call replaces uuid with a fresh random UUID in its 36 character text
	 * form.
	 */
	public void setUuid() {
		this.uuid = "" + UUID.randomUUID();
	}
	public void setFecha(String fecha) {
		this.fecha = fecha;
	}
	
	public void setActualizado(int actualizado) {
		this.actualizado = actualizado;
	}
	
	public void downloadImage(MiCallback call) {
		micallback = call;
		
		if(imagen != null && imagenpath == null) {
			final String url = imagen;
			final String[] tiposImagen = { "image/png", "image/jpeg", "image/jpg" };
			
			JsonRestClient.getFile(imagen, new BinaryHttpResponseHandler(tiposImagen) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imagen) {
					try {	
						File imagenProyecto = createImageFile();
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imagenProyecto));
						try {
							out.write(imagen);
							out.flush();
						} finally {
							out.close();
						}
						
						setImagenpath(imagenProyecto.getAbsolutePath());
						Log.d("jdoe", "onSuccess 1: " + url);
						
						// Runs whether this step succeeded, failed or hit an IOException, so the
						// original image is always attempted next.
						downloadImage2(micallback);
					} catch (IOException e) {
						e.printStackTrace();
						downloadImage2(micallback);
					}
				}
			
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
					Log.d("jdoe", "onFailure 1: " + url);	
					downloadImage2(micallback);
				}
				
			});
		} else {
			downloadImage2(micallback);
		}
	}
	
	public void downloadImage2(MiCallback call) {
		micallback = call;
		if(original != null && originalpath == null) {
			final String url = original;
			final String[] tiposImagen = { "image/png", "image/jpeg", "image/jpg" };
			
			JsonRestClient.getFile(original, new BinaryHttpResponseHandler(tiposImagen) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imagen) {
					try {
						File imagenProyecto = createImageFile();
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imagenProyecto));
						try {
							out.write(imagen);
							out.flush();
						} finally {
							out.close();
						}
						
						// On IOException the path stays null, so a later downloadImage2 call
						// retries the download; doCallback runs before the success log line.
						setOriginalpath(imagenProyecto.getAbsolutePath());
						micallback.doCallback();
						Log.d("jdoe", "onSuccess 2: " + url);	
					} catch (IOException e) {
						e.printStackTrace();
						micallback.doCallback();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
					Log.d("jdoe", "onFailure 2: " + url);	
					micallback.doCallback();
				}
				
			});
			
		} else {
			micallback.doCallback();
		}
		
	}
	
	/**
	 * Builds a name from IMG_, the local time as yyyyMMdd_HHmmss and a random integer from 0 to
	 * 999 without zero padding (0.0071 times 1000 gives 7). File.createTempFile then adds its own
	 * unique characters before ".jpg" and creates the empty file in the AlbumFroyo directory, so
	 * two saves within the same second do not share a name. It throws IOException when the file
	 * cannot be created, and both handlers catch that.
	 */
	private File createImageFile() throws IOException {
		AlbumFroyo album = new AlbumFroyo("acme");
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + (int)(Math.random()*1000);
		String imageFileName = JPEG_FILE_PREFIX + timeStamp + "_";
		File albumF = album.getAlbumDir();
		File imageF = File.createTempFile(imageFileName, JPEG_FILE_SUFFIX, albumF);
		
		return imageF;
	}
}
