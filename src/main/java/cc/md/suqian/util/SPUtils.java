/*
 * Thin wrapper over the private "config" preferences file. A missing key reads as false or as an
 * empty string.
 */
package cc.md.suqian.util;

import android.content.Context;
import android.content.SharedPreferences;

/** 读写 SharedPreferences "config" */
public class SPUtils {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static void putBoolean(Context context, String key, boolean value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// get right after a put already sees the new value.
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}
}
