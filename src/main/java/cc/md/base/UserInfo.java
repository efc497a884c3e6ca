/*
 * Process-wide singleton that reads and writes string and boolean user values in the private
 * SharedPreferences file named UserInfo. Each call looks the file up again through the shared
 * application Context.
 */
package cc.md.base;

import android.content.Context;
import android.content.SharedPreferences;

import zlin.util.ConsSys;

/** 用户状态，存于 SharedPreferences "UserInfo"（应用 Context 由 RootActivity 设置） */
public class UserInfo {

	private static final UserInfo instance = new UserInfo();

	public static UserInfo instance() {
		return instance;
	}

	/**
	 * Relies on ConsSys.context, so that context must be set before the first getter or setter
	 * runs.
	 */
	private SharedPreferences prefs() {
		return ConsSys.context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		// A key that was never written yields an empty string rather than null.
		return prefs().getString(key, "");
	}

	public boolean isBoolean(String key) {
		return prefs().getBoolean(key, false);
	}

	public void setString(String key, String value) {
		// apply writes to disk in the background, but the next read from the same process sees the
		// new value at once.
		prefs().edit().putString(key, value).apply();
	}

	public void setBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}
}
