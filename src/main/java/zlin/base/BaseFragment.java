/*
 * Fragment base that forwards finishing, animation switches and full-URL GET requests to the
 * activity held in This; animEnable casts it to BaseActivity.
 */
package zlin.base;

import android.view.View;

import zlin.lane.cb.HttpCallback;

/** 完整的Fragment基类 */
public abstract class BaseFragment extends RootFragment {

	/** 在本 Fragment 的视图中查找 */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	/** 结束所属 activity */
	public void finish() {
		This.finish();
	}

	public void animEnable(boolean start, boolean finish) {
		((BaseActivity) This).animEnable(start, finish);
	}

	/** url 为完整地址 */
	public void httpGet(String url, boolean showProgress, HttpCallback callback) {
		This.httpGet(url, showProgress, callback);
	}
}
