/*
 * Pairs a row id with a string key; both fields are mutable through plain getters and setters.
 */
package com.selletix.db;

public class Preference {

	private long rowId;

	private String key;

	public long getRowId() {
		return rowId;
	}

	public void setRowId(long rowId) {
		this.rowId = rowId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
