/*
 * Passes objects between screens outside of Intents through one static map; an entry stays until
 * the same key is put again, because nothing removes it.
 */
package cc.md.suqian.util;

import java.util.HashMap;
import java.util.Map;

/** 界面间传递对象：按键（一般为接收界面的类名）存放，后放的覆盖先放的 */
public class IntentValue {

	private static final Map<String, Object[]> values = new HashMap<String, Object[]>();

	public static void put(String key, Object... objects) {
		values.put(key, objects);
	}

	/** 没有时返回 null */
	public static Object[] get(String key) {
		return values.get(key);
	}
}
