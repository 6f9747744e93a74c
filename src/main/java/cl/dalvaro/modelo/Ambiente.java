/*
 * Holds one ambience record, filled from field values or from a JSON object, and downloads its two
 * remote images to local files. downloadImage fetches the main image and then moves on to
 * downloadImage2 for the texture image, which ends by calling the stored callback. Each step is
 * skipped when its URL is null or a local path is already set. Files come from createImageFile in
 * the parent class, and their absolute paths are kept in imagenpath and imagentexturapath.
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

public class Ambiente extends ModeloConImagen {

	private int idarchivo;
	private String sector, titulo, imagen, imagentextura, imagenpath, imagentexturapath, textura;
	private int pais;
	
	/**
	 * Kept in a field so the response handlers, which run later, can reach it.
	 */
	private MiCallback micallback;

	public Ambiente(){
		
	}
	
	public Ambiente(int idarchivo, String sector,String titulo, String imagen, String imagentextura, String imagenpath, String imagentexturapath, String textura, int pais){
		this.idarchivo = idarchivo;
		this.sector = sector;
		this.titulo = titulo;
		this.imagen = imagen;
		this.imagenpath = imagenpath;
		this.imagentextura = imagentextura;
		this.imagentexturapath = imagentexturapath;
		this.textura =textura;
		this.pais = pais;		
	}
	
	/**
	 * Reads only remote data, so imagenpath and imagentexturapath stay null and a later
	 * downloadImage fetches both images. A missing key throws JSONException.
	 */
	public Ambiente(JSONObject data) throws JSONException {
		idarchivo = data.getInt("id");
		sector = data.getString("seccion");
		titulo = data.getString("nombre");
		imagen = data.getString("imagen");
		imagentextura = data.getString("thumb");
		textura = data.getString("materiales_string");
		pais = data.getInt("pais");
	}
	
	public int getIdarchivo() {
		return idarchivo;
	}
	public String getSector() {
		return sector;
	}
	public String getImagen() {
		return imagen;
	}
	public String getImagentextura() {
		return imagentextura;
	}
	public String getTitulo() {
		return titulo;
	}
	public String getImagenpath() {
		return imagenpath;
	}
	public String getImagentexturapath() {
		return imagentexturapath;
	}
	public String getTextura() {
		return textura;
	}
	public int getPais() {
		return pais;
	}
	
	public void setIdarchivo(int idarchivo) {
		this.idarchivo = idarchivo;
	}
	public void setSector(String sector) {
		this.sector = sector;
	}
	public void setImagen(String imagen) {
		this.imagen = imagen;
	}
	public void setImagentextura(String imagentextura) {
		this.imagentextura = imagentextura;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public void setImagenpath(String imagenpath) {
		this.imagenpath = imagenpath;
	}
	public void setImagentexturapath(String imagentexturapath) {
		this.imagentexturapath = imagentexturapath;
	}
	public void setTextura(String textura) {
		this.textura = textura;
	}
	public void setPais(int pais) {
		this.pais = pais;
	}
	
	/**
	 * Needs a non-null callback, because every branch of the chain ends in doCallback, whether a
	 * download succeeds, fails or is skipped.
	 */
	public void downloadImage(MiCallback call) {
		micallback = call;

		if (imagen != null && imagenpath == null) {
			final String url = imagen;
			// Content types passed to the response handler.
			String[] allowedTypes = new String[] {"image/png","image/jpeg","image/jpg"};
	        JsonRestClient.getFile(imagen, new BinaryHttpResponseHandler(allowedTypes) {
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] imageData) {
			    	try {
			    		Log.d("kziete","Success 1: " + url);
						// Local File that shadows the imagen field; the raw response bytes are
						// written into it.
						File imagen = createImageFile();
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imagen));
						try {
							bos.write(imageData);
							bos.flush();
						} finally {
							bos.close();
						}
						// Set only after the write completes; on IOException the path stays null,
						// so another downloadImage call retries the download.
						setImagenpath(imagen.getAbsolutePath());
			    	} catch (IOException e) {
						e.printStackTrace();
					}
					// DESCARGAR SIGUIENTE FOTO
					downloadImage2(micallback);
			    }
			    
			    @Override
			    public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
			    	Log.d("kziete", "onFailure 1: " + url);
			    	// A failed first download doesn't stop the texture download.
			    	downloadImage2(micallback);
			    }
	        });
		} else {
			downloadImage2(micallback);
		}
	}		
	
	/**
	 * Second step of the chain; it can also be called on its own, and it stores the given
	 * callback.
	 */
	public void downloadImage2(MiCallback call) {
		micallback = call;
		
		if (imagentextura != null && imagentexturapath == null) {
			final String url = imagentextura;
			String[] allowedTypes = new String[] {"image/png","image/jpeg","image/jpg"};
			JsonRestClient.getFile(imagentextura, new BinaryHttpResponseHandler(allowedTypes) {
			    @Override
			    public void onSuccess(int statusCode, Header[] headers, byte[] imageData) {
			    	try {
			    		Log.d("kziete","Success 2: " +url);
						File imagen = createImageFile();
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imagen));
						try {
							bos.write(imageData);
							bos.flush();
						} finally {
							bos.close();
						}
						// As with the main image, the path stays null if writing fails.
						setImagentexturapath(imagen.getAbsolutePath());
			    	} catch (IOException e) {
						e.printStackTrace();
					}
					// LLAMAR AL CALLBACK CUANDO TERMINA DE DESCARGAR TODO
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
