/*
 * An abstract hook whose single parameterless method subclasses implement to run follow-up work.
 */
package cl.dalvaro.webservices;

public abstract class MiCallback {

	
	public abstract void doCallback();
	
}
