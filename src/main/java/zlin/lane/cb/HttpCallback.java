/*
 * Base for request callbacks. LaneHttp sets the Context, then calls on_web_success with the body
 * or on_web_failed with a code and text on the main thread. Subclasses read the body in
 * parseResponse, and both failure methods log, then toast.
 */
package zlin.lane.cb;

import android.content.Context;
import android.widget.Toast;

import zlin.lane.LaneLog;

/**
 * 网络请求回调：parseResponse 在主线程收到响应内容；失败时默认提示 describe
 */
public abstract class HttpCallback {

	/** 由 LaneHttp 在请求前设置，用于提示 */
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	protected abstract void parseResponse(String response, boolean progEnable);

	/** LaneHttp 收到响应时调用 */
	public final void on_web_success(String response, boolean progEnable) {
		parseResponse(response, progEnable);
	}

	/** 数据解析失败或服务器返回失败 */
	public void on_parse_failed(String reason, String describe) {
		LaneLog.showLog("on_parse_failed " + reason, describe);
		showText(describe);
	}

	/** 网络请求失败 */
	public void on_web_failed(String code, String describe) {
		LaneLog.showLog("on_web_failed " + code, describe);
		showText(describe);
	}

	private void showText(String text) {
		// No toast is shown before setContext or for blank text.
		if (context != null && text != null && text.trim().length() > 0)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
