package com.belvotia.pub;

/**
 * One parameter of a stored procedure call: its name (such as "@insID") and its value as text.
 * The Data_ classes put a list of these through JSON.toJSONString into the "proparam" field.
 */
public class Item_HasMap {
	private String key = "";
	private String value = "";

	/**
	 * Both are stored as passed. A null key or value replaces the "" default.
	 */
	public Item_HasMap(String key, String value) {
		this.key = key;
		this.value = value;
	}
	public String getKey() { return this.key;}
	public String getValue() { return this.value;}
}
