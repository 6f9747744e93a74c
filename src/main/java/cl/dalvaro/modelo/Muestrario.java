/*
 * Holds one sample item's data, filled field by field or from a JSON object, and downloads its two
 * images to local files. downloadImage fetches the imagen URL, writes the bytes to a new file and
 * records the file's absolute path. It then hands over to downloadImage2, which does the same for
 * imagenfull and finally invokes the callback. Each image is skipped when its URL is null or a
 * local path is already set. The failure and IOException branches still move on, so the chain ends
 * in the callback whether or not files were saved.
 */
package cl.dalvaro.modelo;

import android.util.Log;

import cl.dalvaro.utils.BinaryHttpResponseHandler;
import cl.dalvaro.webservices.JsonRestClient;
import cl.dalvaro.webservices.MiCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class Muestrario extends ModeloConImagen {
	
	private int idarchivo;
	private String textura;
	private String titulo;
	private String imagen;
	private String imagenpath;
	private String imagenfull;
	private String imagenfullpath;
	private String thumb;
	private String thumbpath;
	private int pais;

	/**
	 * The anonymous response handlers read this field when the response arrives, so a later
	 * downloadImage or downloadImage2 call on the same object replaces the callback that a still
	 * pending download will invoke.
	 */
	private MiCallback micallback;
	
	public Muestrario() {
	}
	
	/**
	 * imagenfull comes before imagenpath in the parameter list, though the fields are assigned in
	 * another order; callers must pass arguments in this positional order.
	 */
	public Muestrario(int idarchivo, String textura, String titulo, String imagen, String imagenfull, String imagenpath,
			String imagenfullpath, String thumb, String thumbpath, int pais) {
		super();
		this.idarchivo = idarchivo;
		this.textura = textura;
		this.titulo = titulo;
		this.imagen = imagen;
		this.imagenpath = imagenpath;
		this.imagenfull = imagenfull;
		this.imagenfullpath = imagenfullpath;
		this.thumb = thumb;
		this.thumbpath = thumbpath;
		this.pais = pais;
	}

	/**
	 * JSON "id" goes into idarchivo, "imagenchica" into imagen and "imagen" into imagenfull. The
	 * three local paths stay null, so a later downloadImage fetches both images; thumb is stored
	 * but neither download method fetches it. getString throws JSONException when a key is
	 * missing.
	 */
	public Muestrario (JSONObject object) throws JSONException {
		this.idarchivo = object.getInt("id");
		this.textura = object.getString("materiales_string");
		this.titulo = object.getString("nombre");
		this.imagen = object.getString("imagenchica");
		this.imagenfull = object.getString("imagen");
		this.thumb = object.getString("thumb");
		this.pais = object.getInt("pais");
	}

	// GETTER
	public int getIdarchivo() {
		return idarchivo;
	}
	public String getTextura() {
		return textura;
	}
	public String getImagen() {
		return imagen;
	}
	public String getImagenfull() {
		return imagenfull;
	}
	public String getTitulo() {
		return titulo;
	}
	public String getImagenpath() {
		return imagenpath;
	}
	public String getImagenfullpath() {
		return imagenfullpath;
	}

	
	// SETTER
	public void setIdarchivo(int idarchivo) {
		this.idarchivo = idarchivo;
	}
	public void setTextura(String textura) {
		this.textura = textura;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public void setImagenfull(String imagenfull) {
		this.imagenfull = imagenfull;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setImagenpath(String imagenpath) {
		this.imagenpath = imagenpath;
	}

	public void setImagenfullpath(String imagenfullpath) {
		this.imagenfullpath = imagenfullpath;
	}

	public void setPais(int pais) {
		this.pais = pais;
	}

	public int getPais() {
		return pais;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb() {
		return thumb;
	}
	
	public String getThumbpath() {
		return thumbpath;
	}

	public void setThumbpath(String thumbpath) {
		this.thumbpath = thumbpath;
	}
	
	public void downloadImage(MiCallback call) {
		micallback = call;
		
		// Skipped when there is no URL or the small image was already saved, in which case control
		// goes straight to the full image step.
		if(imagen != null && imagenpath == null) {
			final String url = imagen;
			final String[] tiposImagen = { "image/png", "image/jpeg", "image/jpg" };
			
			JsonRestClient.getFile(imagen, new BinaryHttpResponseHandler(tiposImagen) {

				// The byte array parameter of onSuccess shadows the imagen field, so write
				// receives the downloaded bytes, not the URL string.
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imagen) {
					try {
						Log.d("jdoe", "success 1: " + url);
						
						File imagenProyecto = createImageFile();
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imagenProyecto));
						try {
							out.write(imagen);
							out.flush();
						} finally {
							out.close();
						}
						
						// The path is recorded only after the stream closes without error. On
						// IOException it stays null and the chain continues to the full image, so
						// a later call retries this download.
						setImagenpath(imagenProyecto.getAbsolutePath());
						downloadImage2(micallback);
					} catch (IOException e) {
						Log.d("jdoe", "error1");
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
		// Same guard as the first step, applied to imagenfull and imagenfullpath; each branch
		// below ends by calling doCallback.
		if(imagenfull != null && imagenfullpath == null) {
			final String url = imagenfull;
			final String[] tiposImagen = { "image/png", "image/jpeg", "image/jpg" };
			
			JsonRestClient.getFile(imagenfull, new BinaryHttpResponseHandler(tiposImagen) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imagen) {
					try {
						Log.d("jdoe", "success 2: " + url);
						
						File imagenProyecto = createImageFile();
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imagenProyecto));
						try {
							out.write(imagen);
							out.flush();
						} finally {
							out.close();
						}
						
						setImagenfullpath(imagenProyecto.getAbsolutePath());
						micallback.doCallback();
					} catch (IOException e) {
						Log.d("jdoe", "error2");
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
}
