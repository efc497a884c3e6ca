/*
 * Debug-logs any value under one fixed tag, either alone or as "flag : text".
 */
package zlin.lane;

import android.util.Log;

/** 日志输出 */
public class LaneLog {

	private static final String TAG = "lane";

	public static void showLog(Object text) {
		Log.d(TAG, String.valueOf(text));
	}

	public static void showLog(Object flag, Object text) {
		Log.d(TAG, flag + " : " + text);
	}
}
