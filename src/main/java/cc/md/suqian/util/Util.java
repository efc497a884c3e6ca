/*
 * Debounces taps with a single timestamp shared by every caller, updated on every call, including
 * calls that count as fast.
 */
package cc.md.suqian.util;

public class Util {

	private static long lastClickTime;

	/** 距上次点击不足 500 毫秒时为 true */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < 500;
		lastClickTime = time;
		return fast;
	}
}
