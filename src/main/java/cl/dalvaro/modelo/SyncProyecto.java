/*
 * Holds a pair of integers, id and idarchivo, set through the two-argument constructor or through
 * setters after the no-argument one.
 */
package cl.dalvaro.modelo;

public class SyncProyecto {

	private int id;
	private int idarchivo;
	
	public SyncProyecto() {
		super();
	}
	
	public SyncProyecto(int id, int idarchivo) {
		super();
		this.id = id;
		this.idarchivo = idarchivo;
	}
	
	public int getId() {
		return id;
	}
	public int getIdarchivo() {
		return idarchivo;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	public void setIdarchivo(int idarchivo) {
		this.idarchivo = idarchivo;
	}
	
	
}
