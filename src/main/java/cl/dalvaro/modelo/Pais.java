package cl.dalvaro.modelo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A country as the server lists it; imagenpath is the local copy of its image, null until saved.
 */
public class Pais {

	private int id;
	private String nombre, imagen, imagenpath;

	public Pais(int id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public Pais(int id, String nombre, String imagen, String imagenpath) {
		this(id, nombre);
		this.imagen = imagen;
		this.imagenpath = imagenpath;
	}

	/**
	 * A missing key throws JSONException.
	 */
	public Pais(JSONObject data) throws JSONException {
		this(data.getInt("id"), data.getString("nombre"), data.getString("imagen"), null);
	}

	public int getId() {
		return id;
	}

	public String getNombre() {
		return nombre;
	}

	public String getImagen() {
		return imagen;
	}

	public String getImagenpath() {
		return imagenpath;
	}
}
