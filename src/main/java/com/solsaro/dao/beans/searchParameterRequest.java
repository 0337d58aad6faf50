package com.solsaro.dao.beans;

/**
 * One condition of a search: the field (key) and the value or values it must match.
 */
public class searchParameterRequest {
	private String key;
	/**
	 * A string, or a list or array of strings; Gson writes whichever was set.
	 */
	private Object value;

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Accepts any object; pass only a String, or a list or array of strings.
	 */
	public void setValue(Object value) {
		this.value = value;
	}
}
