package cl.dalvaro.modelo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A city of a region, as listed by the "ciudades" service.
 */
public class Ciudad {

	public int id;
	public String nombre;

	public Ciudad(int id, String nombre) {
		this.id = id;
		this.nombre = nombre;
	}

	public Ciudad(JSONObject data) throws JSONException {
		this(data.getInt("id"), data.getString("nombre"));
	}
}
