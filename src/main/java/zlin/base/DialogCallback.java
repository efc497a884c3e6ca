/*
 * No-argument callback passed with button labels to showAlertDialog.
 */
package zlin.base;

/** 对话框按钮回调 */
public interface DialogCallback {
	void callback();
}
