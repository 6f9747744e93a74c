package cl.dalvaro.modelo;

/**
 * One name/value row of the config table.
 */
public class ConfigMasisa {

	private String name;
	private String value;

	public ConfigMasisa(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
