/*
 * Parses a JSON object, returning null instead of throwing on any failure.
 */
package zlin.tools;

import org.json.JSONObject;

public class JSONHelper {

	/** 格式错误时返回 null */
	public static JSONObject formatSimpleObject(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			return null;
		}
	}
}
