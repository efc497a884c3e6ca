package cc.md.suqian.util;

/** 输入页面之间传值的键与结果码 */
public class ConsHB {
	/** 输入结果 */
	public static final String APP_KEY_NAME = "app_key_name";
	/** 原有文本 */
	public static final String APP_KEY_NAME1 = "app_key_name1";
	/** 标题 */
	public static final String APP_KEY_NAME2 = "app_key_name2";
	/** 输入页面返回的结果码 */
	public static final int APP_RESULT_CODE = 3;
}
