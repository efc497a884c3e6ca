/*
 * Names of stored preference entries: access token, remember-password flag, password and username.
 */
package cc.md.suqian.util;

/** SharedPreferences 的键 */
public class MyKey {
	public static final String SP_KEY_ACCESS_TOKEN = "access_token";
	public static final String SP_KEY_ISREMPWD = "isRemPwd";
	public static final String SP_KEY_PWD = "pwd";
	public static final String SP_KEY_USERNAME = "username";
}
