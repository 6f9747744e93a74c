/*
 * Holds one material record and downloads its image and its logo to local files. downloadImage
 * fetches the image, then moves on to downloadLogo, which ends by calling the callback stored in
 * micallback. Each download is skipped when its URL is null or a local path is already set. Files
 * come from createImageFile in the parent class, and their paths are kept in imagenpath and
 * logopath.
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

public class Material extends ModeloConImagen {

	private int id;
	private String nombre, imagen, imagenpath, descripcion;
	private int pais;
	private String logo;
	private String logopath;
	/**
	 * Set by downloadImage and read by downloadLogo, which takes no callback of its own.
	 */
	private MiCallback micallback;
	
	public int imagentrucha;
	
	public Material(){}
	
	public Material(int id, String nombre, String imagen, String imagenpath, int pais, String descripcion, String logo, String logopath) {
		this.id = id;
		this.nombre = nombre;
		this.imagen = imagen;
		this.imagenpath = imagenpath;
		this.pais = pais;
		this.descripcion = descripcion;
		this.logo = logo;
		this.logopath = logopath;
	}
	
	/**
	 * Leaves imagenpath and logopath null, so downloadImage fetches both files. A missing key
	 * throws JSONException.
	 */
	public Material(JSONObject data) throws JSONException {
		id = data.getInt("id");
		nombre = data.getString("nombre");
		descripcion = data.getString("descripcion");
		imagen = data.getString("imagen");
		pais = data.getInt("pais");
		logo = data.getString("logo");
		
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

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getLogo(){
		return logo;
	}
	
	public String getLogopath(){
		return logopath;
	}
	
	public void setLogo(String logo){
		this.logo = logo;
	}
	
	public void setLogopath(String logopath){
		this.logopath = logopath;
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

	public String getDescripcion() {
		return descripcion;
	}
	
	/**
	 * Every branch reaches downloadLogo, so the callback runs once the chain finishes, whether the
	 * downloads succeed, fail or are skipped.
	 */
	public void downloadImage(MiCallback callback) {
		micallback = callback; 
		if (imagen != null && imagenpath == null) {
			String[] allowedTypes = new String[]{"image/png","image/jpeg","image/jpg"};
			final String url = imagen;
			JsonRestClient.getFile(imagen, new BinaryHttpResponseHandler(allowedTypes) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imageData) {
					try {
						Log.d("v2","success: "+ url);
						File imagen = createImageFile();
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imagen));
						try {
							bos.write(imageData);
							bos.flush();
						} finally {
							bos.close();
						}
						// Set only after the bytes are written; on IOException it stays null and a
						// later call retries.
						setImagenpath(imagen.getAbsolutePath());
					} catch (IOException e) {
						Log.d("v2","error");
						e.printStackTrace();
					}
					downloadLogo();
				}

				@Override
			    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			    	Log.d("kziete", "onFailure 2: " + url);
			    	downloadLogo();
			    }
			});
		} else {
			downloadLogo();
		}
	}
	
	/**
	 * Precondition: downloadImage has already stored a non-null callback in micallback, since
	 * every branch here calls it.
	 */
	public void downloadLogo(){
		if (logo != null && logopath == null) {
			String[] allowedTypes = new String[]{"image/png","image/jpeg","image/jpg"};
			final String url = logo;
			JsonRestClient.getFile(logo, new BinaryHttpResponseHandler(allowedTypes) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] imageData) {
					try {
						Log.d("v2","success: "+ url);
						File imagen = createImageFile();
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imagen));
						try {
							bos.write(imageData);
							bos.flush();
						} finally {
							bos.close();
						}
						// Path kept only after a complete write.
						setLogopath(imagen.getAbsolutePath());
					} catch (IOException e) {
						Log.d("v2","error");
						e.printStackTrace();
					}
					micallback.doCallback();
				}

				@Override
			    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			    	Log.d("kziete", "onFailure 2: " + url);
			    	micallback.doCallback();
			    }
			});
		} else {
			micallback.doCallback();
		}
	}
}
