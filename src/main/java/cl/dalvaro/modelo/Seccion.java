/*
 * Holds a section's id, name, image URL, local image path and pais, built from values or from a
 * JSON object, and saves its image to a local file on request. downloadImage fetches the imagen
 * URL only when no local path is set yet. It writes the bytes to a file from createImageFile,
 * records the absolute path and calls the callback. Download failures and IOExceptions also end in
 * the callback, and it runs at once when there is nothing to fetch.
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

public class Seccion extends ModeloConImagen {

	private int id;
	private String nombre;
	private String imagen;
	private String imagenpath;
	private int pais;
	
	private MiCallback micallback;
	
	public Seccion(int id, String nombre, String imagen, String imagenpath, int pais) {
		super();
		this.id = id;
		this.nombre = nombre;
		this.imagen = imagen;
		this.imagenpath = imagenpath;
		this.pais = pais;
	}
	/**
	 * imagenpath stays null here, so downloadImage fetches the image for any object built from
	 * JSON; getInt and getString throw JSONException when a key is missing.
	 */
	public Seccion (JSONObject object) throws JSONException {
		this.id = object.getInt("id");
		this.nombre = object.getString("nombre");
		this.imagen = object.getString("imagen");
		this.pais = object.getInt("pais");
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public void setImagenpath(String imagenpath) {
		this.imagenpath = imagenpath;
	}
	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
	public void setPais(int pais) {
		this.pais = pais;
	}
	
	public int getId() {
		return id;
	}
	public String getImagen() {
		return imagen;
	}
	public String getImagenpath() {
		return imagenpath;
	}
	public String getNombre() {
		return nombre;
	}
	public int getPais() {
		return pais;
	}
	
	public void downloadImage(final MiCallback callback) {
		// The callback must be non-null, since each branch calls doCallback on it. The handlers
		// use the parameter directly while the skip branch uses the field, which holds the same
		// object at that point.
		micallback = callback;
		
		if(imagen != null && imagenpath == null) {
			final String url = imagen;
			final String[] tiposImagen = { "image/png", "image/jpeg", "image/jpg" };
			
			JsonRestClient.getFile(imagen, new BinaryHttpResponseHandler(tiposImagen) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imagen) {
					try {
						Log.d("v2", "success: " + url);
						File imagenProyecto = createImageFile();
						BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(imagenProyecto));
						try {
							out.write(imagen);
							out.flush();
						} finally {
							out.close();
						}
						
						setImagenpath(imagenProyecto.getAbsolutePath());
						callback.doCallback();
					} catch (IOException e) {
						Log.d("v2", "error");
						e.printStackTrace();
						callback.doCallback();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
					Log.d("v2", "onFailure : " + url);	
					callback.doCallback();
				}
				
			});
		} else {
			micallback.doCallback();
		}
	}
}
