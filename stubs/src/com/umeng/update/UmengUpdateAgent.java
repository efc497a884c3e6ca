// Stand-in for the Umeng update SDK (not served by any registry): an update service with nothing to offer here; it only logs, since the app's own updateVersion check does the real work.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static boolean updateOnlyWifi;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check for " + context.getPackageName() + " (only wifi: " + updateOnlyWifi + "): no update service here");
	}
}
