// Stand-in for the toolkit library's CommonConvert: a reader over an org.json JSONObject that never returns null.
package com.toolkit.toolkit.json;

import org.json.JSONObject;

public class CommonConvert {
	private final JSONObject json;

	public CommonConvert(JSONObject json) {
		this.json = json;
	}

	/** "" when absent, "null" for JSON null, numbers and nested values as JSON text. */
	public String getString(String name) {
		return json.optString(name);
	}

	/** 0 when absent or not a number. */
	public int getInt(String name) {
		return json.optInt(name);
	}

	/** 0 when absent or not a number. */
	public double getDouble(String name) {
		return json.optDouble(name, 0);
	}
}
