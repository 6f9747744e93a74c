package cl.dalvaro.modelo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A state or region of a country, as listed by the "regiones" service.
 */
public class Region {

	public int id;
	public String nombre;

	public Region(int id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public Region(JSONObject data) throws JSONException {
		this(data.getInt("id"), data.getString("nombre"));
	}
}
