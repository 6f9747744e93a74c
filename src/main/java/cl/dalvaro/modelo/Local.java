/*
 * Plain data holder for a store location, built from values or from a JSON object, with a getter
 * and setter for each field.
 */
package cl.dalvaro.modelo;

import org.json.JSONException;
import org.json.JSONObject;

public class Local{

	private int idLocal, idPais; 
	private String razon, direccion, placacentro, ciudad, estado;
	
	public Local(){}
		
	public Local(int idLocal, int idPais, String razon, String placacentro, String direccion, String ciudad, String estado){
		this.idLocal = idLocal;
		this.idPais = idPais;
		this.razon = razon;
		this.direccion = direccion;
		this.placacentro = placacentro;
		this.ciudad = ciudad;
		this.estado = estado;
	}
	
	/**
	 * ciudad comes from the JSON key nombre, and estado is set to a fixed string. idPais is not
	 * read here, so it stays 0 unless setIdPais is called. A missing key throws JSONException.
	 */
	public Local(JSONObject data) throws JSONException {
		idLocal = data.getInt("id");
		razon = data.getString("razon"); 
		direccion = data.getString("direccion");
		placacentro = data.getString("placacentro");
		ciudad = data.getString("nombre");
		estado = "Dummy";
	}
	
	public int getIdLocal() {
		return idLocal;
	}
	

	public int getIdPais() {
		return idPais;
	}

	public String getRazon() {
		return razon;
	}
	
	public String getPlacacentro() {
		return placacentro;
	}

	public String getDireccion() {
		return direccion;
	}
	
	
	public String getCiudad() {
		return ciudad;
	}

	public String getEstado() {
		return estado;
	}
	
	public void setIdLocal(int idLocal) {
		this.idLocal = idLocal;
	}
	
	public void setIdPais(int idPais) {
		this.idPais = idPais;
	}
	
	public void setRazon(String razon) {
		this.razon = razon;
	}
	
	public void setPlacacentro(String placacentro){
		this.placacentro = placacentro;
	}
	
	public void setDireccion(String direccion){
		this.direccion = direccion;
	}
	
	public void setCiudad(String ciudad){
		this.ciudad = ciudad;
	}
	
	public void setEstado(String estado){
		this.estado = estado;
	}
}
