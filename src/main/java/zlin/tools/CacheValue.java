/*
 * Keeps values in one static map keyed by owner, then by key. consume returns and removes a single
 * value, and clear drops everything an owner holds.
 */
package zlin.tools;

import java.util.HashMap;
import java.util.Map;

/** 界面间传值：按接收界面的类名存放，读取一次即移除 */
public class CacheValue {

	private static final Map<String, Map<String, Object>> values = new HashMap<String, Map<String, Object>>();

	public static void push(String owner, String key, Object value) {
		Map<String, Object> map = values.get(owner);
		if (map == null) {
			map = new HashMap<String, Object>();
			values.put(owner, map);
		}
		map.put(key, value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T consume(String owner, String key) {
		Map<String, Object> map = values.get(owner);
		// An unknown owner or key gives null; emptied maps stay until clear.
		if (map == null)
			return null;
		return (T) map.remove(key);
	}

	public static void clear(String owner) {
		values.remove(owner);
	}
}
