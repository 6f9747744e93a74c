/*
 * Fixed absolute addresses: a web service base, a files base beneath it, and one page.
 */
package cl.dalvaro.webservices;

public abstract class Urls {
	
	public static final String WEB_SERVICE = "http://admin.app.example/";
	public static final String FILES_URL = "http://admin.app.example/archivos/";
	public static final String OPTIMIZADOR = "http://www.store.example/chi/servicios/optimizador.html";
	
	 
}
