/*
 * Base Fragment that runs a screen inside a RootActivity and does its setup once per instance.
 * onAttach stores the host as This and onCreate copies its laneBase; almost every LaneBase method
 * then forwards to that object. The first onActivityCreated calls the subclass hooks onInit,
 * onViews, onCreate, onListener and onLoad in that order, then resizes the views from
 * onViewResize. onResume sets created, and later onCreateView and onActivityCreated calls reuse
 * the inflated view and skip the hooks. Values for started activities go through CacheValue
 * instead of Intent extras, and each fragment keeps at most one broadcast receiver.
 */
package zlin.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

import zlin.lane.LaneBase;
import zlin.lane.LaneHttp;
import zlin.lane.LaneLog;
import zlin.lane.cb.HttpCallback;
import zlin.tools.CacheValue;

/**
 * 代替Activity,用于Fragment加载，提供基础功能以及按周期方法
 */
public abstract class RootFragment extends Fragment implements LaneBase {

	/**
	 * Default key under which startActivity(cls, value) stores its value and getIntentValue()
	 * reads it back.
	 */
	private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";
	private static final String INTENT_VALUES = "DEFAULT_INTENT_VALUES";

	/**
	 * Set to true by the first onResume and only reset through setCreated. While it is true,
	 * onCreateView returns the kept rootView and onActivityCreated does no setup.
	 */
	private boolean created = false;// 是否创建成功

	/**
	 * Host activity, set in onAttach. The cast throws ClassCastException if the fragment is
	 * attached to an activity that is not a RootActivity.
	 */
	public RootActivity This; // 所属的activity
	/**
	 * Inflated once by onInflaterView and kept so later onCreateView calls can return it.
	 */
	private View rootView;
	private BroadcastReceiver defaultBroadCast;
	/**
	 * Taken from the host in onCreate and null before that, so the forwarding methods below must
	 * not run earlier.
	 */
	private LaneBase laneBase;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		This = (RootActivity) activity;
	}

	public static String getUrlKey() {
		return "laneUrl";
	}

	/**
	 * Whitespace counts as empty: null, "" and "  " all return true.
	 */
	public boolean isBlank(String text) {
		return text == null || text.trim().length() <= 0;
	}

	public boolean isBlank(List<?> list) {
		return list == null || list.size() <= 0;
	}

	public boolean isBlank(Object[] objs) {
		return objs == null || objs.length <= 0;
	}

	/** 获取根视图，也就是屏幕级别父视图 */
	public ViewGroup getViewRoot() {
		// android.R.id.content is the frame that holds what setContentView installed. This must be
		// set, so this only works after onAttach.
		return (ViewGroup) This.findViewById(android.R.id.content);
	}

	public static ViewGroup getViewRoot(Activity activity) {
		return (ViewGroup) activity
				.findViewById(android.R.id.content);
	}

	/** 获取页面内容视图，也就是显示在界面上的父视图 */
	public ViewGroup getViewContent() {
		// First child of that frame, which is the layout the activity passed to setContentView. It
		// is null if the frame has no children.
		return (ViewGroup) getViewRoot().getChildAt(0);
	}

	/** 发送一个定义一个简单的action */
	public void sendBroadcast(String action) {
		This.sendBroadcast(new Intent(action));
	}

	/** 发送任意广播 */
	public void sendBroadcast(Intent intent) {
		This.sendBroadcast(intent);
	}

	/**
	 * 广播接收回调接口，<b>需要特别注意：定义的action和回调，只能接收一种</b>
	 * 
	 * @param callback
	 *            为空，则不处理回调
	 */
	public void sendBroadDefine(final RootActivity.BroadCallBack callback,
			final String action) {
		// A later call replaces the receiver of the earlier one, so the last action and callback
		// are the ones received.
		if (defaultBroadCast != null)
			This.unregisterReceiver(defaultBroadCast);
		// The receiver checks the action again and ignores a null callback, so passing null
		// registers a receiver that does nothing.
		defaultBroadCast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String receive_act = intent.getAction();
				if (receive_act.equals(action) && callback != null)
					callback.callback(intent);
			}
		};

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(action);
		// Stays registered until onDestroy, as the view comes back from the back stack without
		// the hooks that registered it.
		This.registerReceiver(defaultBroadCast, myIntentFilter);
	}

	/** 按宽度比例,视图重置尺寸；需要宽度调整时实现该方法,默认为无实现 */
	public View[] onViewResize() {
		// The default returns null, which onActivityCreated treats as no views to resize.
		return null;
	}

	/** 是否已经初始化完毕 */
	public final boolean isCreated() {
		return created;
	}

	public void setCreated(boolean created) {
		this.created = created;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the host's laneBase, so every fragment on the same RootActivity uses the same
		// helper object.
		laneBase = This.laneBase;
	}

	/** 创建 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		showLog("onCreateView activity created:" + created, this);
		// After the first onResume, for example when the fragment comes back from the back stack,
		// the existing view is returned, so its widgets keep their state. onDestroyView detaches
		// it from its old parent so it can be added again.
		if (isCreated())
			return rootView;

		rootView = onInflaterView(inflater);
		return rootView;
	}

	/** 创建成功 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The hooks run only while created is false. Because created is set later in onResume, a
		// second onActivityCreated before any onResume would run them again.
		if (!isCreated()) {
			onInit();
			onViews();
			onCreate();
			onListener();
			onLoad();

			// The resize is posted to the first view's message queue, so it runs on the UI thread
			// after this setup returns. A null or empty array skips it, and each returned view is
			// resized by width through laneBase.
			final View[] views = onViewResize();
			if (isBlank(views))
				return;

			views[0].post(new Runnable() {
				@Override
				public void run() {
					for (View view : views)
						viewResetSizeByWidth(view);
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Marks setup as done; from here on, onCreateView and onActivityCreated reuse the existing
		// view.
		setCreated(true);
	}

	/** 直接跳转 */
	public void startActivity(Class<?> cls) {
		Intent intent = new Intent();
		intent.setClass(This, cls);
		startActivity(intent);
	}

	/**
	 * Same as the three-argument form with the INTENT_VALUE key, which matches getIntentValue().
	 */
	public void startActivity(Class<?> cls, Object value) {
		startActivity(cls, INTENT_VALUE, value);
	}

	/** 需要携带intent跳转 */
	public void startActivity(Class<?> cls, String key, Object value) {
		final Intent intent = new Intent();
		intent.setClass(This, cls);
		
		// The value is not put on the Intent. It is pushed to CacheValue under the target class
		// name and key, and the started screen reads it back through getIntentValue(key).
		pushValue(cls, key, value);
		startActivity(intent);
	}

	public void pushValue(Class<?> cls, String key, Object value) {
		CacheValue.push(cls.getName(), key, value);
	}

	/** 直接跳 ,需要响应响应结果 */
	public void startActivityForResult(Class<?> cls, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(This, cls);
		// Uses Fragment's version, so the result is delivered to this fragment's onActivityResult.
		super.startActivityForResult(intent, requestCode);
	}

	/** 接收startActivity(Class<?> cls, Object value)的跳转 */
	public <T> T getIntentValue() {
		return getIntentValue(INTENT_VALUE);
	} 

	public <T> T getIntentValue(String key) {
		// Keyed by the host screen's class name, under which startActivity(cls, value) stored it.
		return CacheValue.consume(This.getClass().getName(), key);
	}

	@Override
	public void onDestroyView() {
		showLog("onDestroyView activity created:" + created, this);
		// Drops the CacheValue entries kept under this fragment's own class name.
		CacheValue.clear(getClass().getName());
		
		// The kept rootView is still attached to the container it was returned to. Removing it
		// lets the next onCreateView return it without Android rejecting a view that already has a
		// parent.
		if(rootView!=null)
			((ViewGroup)rootView.getParent()).removeView(rootView);
		
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// 移除广播
		if (defaultBroadCast != null)
			This.unregisterReceiver(defaultBroadCast);
		super.onDestroy();
	}

	public void setOnAddDestroyListener(RootActivity.DestroyListener listener) {
		// The listener is registered on the host activity, not on this fragment.
		This.setOnAddDestroyListener(listener);
	}

	/** 获取View布局设置 */
	public abstract View onInflaterView(LayoutInflater inflater);

	/** 获取控件 */
	public abstract void onViews();

	/**
	 * Subclass hook with no parameters, called third in the setup order. It is separate from
	 * Fragment's onCreate(Bundle).
	 */
	public abstract void onCreate();

	/** 初始化一些变量 */
	public abstract void onInit();

	/** 加载数据 或 请求 */
	public abstract void onLoad();

	/** 控件相应回掉 */
	public abstract void onListener();

	@Override
	public void showLog(Object flag, Object text) {
		// Logging goes straight to LaneLog, so unlike the methods below it works before onCreate.
		LaneLog.showLog(flag, text);
	}

	@Override
	public void showLog(Object text) {
		LaneLog.showLog(text);
	}

	/**
	 * Every method from here to the end forwards to laneBase. Each one therefore needs onCreate to
	 * have run first and behaves as the host activity's helper does.
	 */
	@Override
	public void showError(Throwable t) {
		laneBase.showError(t);
	}

	@Override
	public void showText(Object text) {
		laneBase.showText(text);
	}

	@Override
	public void showTextLong(Object text) {
		laneBase.showTextLong(text);
	}

	@Override
	public void showAlertDialog(String text) {
		laneBase.showAlertDialog(text);
	}

	@Override
	public void showAlertDialog(String text, DialogCallback callback) {
		laneBase.showAlertDialog(text, callback);
	}

	@Override
	public void showAlertDialog(String text, String sure, DialogCallback callback) {
		laneBase.showAlertDialog(text, sure, callback);
	}

	@Override
	public void showAlertDialog(String text, String sure, String cancel, DialogCallback callback) {
		laneBase.showAlertDialog(text, sure, cancel, callback);
	}

	@Override
	public void showAlertDialog(String text, String sure, String cancel,
			DialogCallback callback1, DialogCallback callback2) {
		laneBase.showAlertDialog(text, sure, cancel, callback1, callback2);
	}

	@Override
	public ProgressDialog showProgressDialog() {
		return laneBase.showProgressDialog();
	}

	@Override
	public ProgressDialog showProgressDialog(String msg) {
		return laneBase.showProgressDialog(msg);
	}

	@Override
	public void imageLoad(ImageView iv_icon, String uri, int loadDefault) {
		laneBase.imageLoad(iv_icon, uri, loadDefault);
	}

	@Deprecated
	@Override
	public void imageLoad(ImageView iv_icon, String uri, Drawable loadDefault) {
		laneBase.imageLoad(iv_icon, uri, loadDefault);
	}

	@Override
	public void imageLoad(ImageView iv_icon, String uri) {
		laneBase.imageLoad(iv_icon, uri);
	}

	@Override
	public void imageLoadRound(ImageView iv_icon, String uri, int defaultRound) {
		laneBase.imageLoadRound(iv_icon, uri, defaultRound);
	}

	@Override
	public void imageLoadRound(ImageView iv_icon, String uri, int width,
			int defaultRound) {
		laneBase.imageLoadRound(iv_icon, uri, width, defaultRound);
	}

	@Override
	public void imageGet(String url, ImageLoadingListener listener) {
		laneBase.imageGet(url, listener);
	}

	@Override
	public void httpPost(Map<String, String> maps, boolean showProgress,
			HttpCallback callback) {
		laneBase.httpPost(maps, showProgress, callback);
	}

	@Override
	public void httpGet(Map<String, String> maps, boolean showProgress,
			HttpCallback callback) {
		laneBase.httpGet(maps, showProgress, callback);
	}

	@Override
	public void httpNoParams(LaneHttp.ThreadWork httpWorker, LaneHttp.ThreadCallback callback,boolean progEnable) {
		laneBase.httpNoParams(httpWorker, callback, progEnable);
	}

	@Override
	public <T> T httpFormat(String data, Class<T> clazz) {
		return laneBase.httpFormat(data, clazz);
	}

	@Override
	public <T> List<T> httpFormatList(String data, TypeToken<List<T>> typeToken) {
		return laneBase.httpFormatList(data, typeToken);
	}

	@Override
	public <T> List<T> httpFormatListNoCorrect(String data, TypeToken<List<T>> typeToken) {
		return laneBase.httpFormatListNoCorrect(data, typeToken);
	}

	@Override
	public void configHttpFailedResendEnable(boolean enable) {
		laneBase.configHttpFailedResendEnable(enable);
	}

	@Override
	public void configHttpAutoCache(boolean autoCache) {
		laneBase.configHttpAutoCache(autoCache);
	}

	@Override
	public void configHttpProgressDialog(Dialog progressDialog) {
		laneBase.configHttpProgressDialog(progressDialog);
	}

	@Override
	public void configHttpFailedResendDialog(Dialog failedResendDialog, int sure, int cancel) {
		laneBase.configHttpFailedResendDialog(failedResendDialog, sure, cancel);
	}

	@Override
	public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
		laneBase.configHttpProgressDialogAutoHide(progressAutoHide);
	}

	@Override
	public void dismissHttpProgressDialog() {
		laneBase.dismissHttpProgressDialog();
	}

	@Override
	public void dbSave(Object object) {
		laneBase.dbSave(object);
	}

	@Override
	public void dbSaveAll(List<?> objects) {
		laneBase.dbSaveAll(objects);
	}

	@Override
	public void dbDelete(Object object) {
		laneBase.dbDelete(object);
	}

	@Override
	public void dbDelete(List<?> objects) {
		laneBase.dbDelete(objects);
	}

	@Override
	public void dbDeleteById(Class<?> clazz, Object id) {
		laneBase.dbDeleteById(clazz, id);
	}

	@Override
	public void dbDeletePosition(Class<?> clazz, int position) {
		laneBase.dbDeletePosition(clazz, position);
	}

	@Override
	public void dbDeleteRanges(Class<?> clazz, int start, int count) {
		laneBase.dbDeleteRanges(clazz, start, count);
	}

	@Override
	public void dbDeleteAll(Class<?> clazz) {
		laneBase.dbDeleteAll(clazz);
	}

	@Override
	public void dbDeleteByWhere(Class<?> clazz, String strWhere) {
		laneBase.dbDeleteByWhere(clazz, strWhere);
	}

	@Override
	public <T> T dbFindById(Object id, Class<T> clazz) {
		return laneBase.dbFindById(id, clazz);
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> clazz) {
		return laneBase.dbFindAll(clazz);
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> clazz, String name, boolean asc) {
		return laneBase.dbFindAll(clazz, name, asc);
	}

	@Override
	public <T> List<T> dbFindRanges(Class<T> clazz, int start, int count) {
		return laneBase.dbFindRanges(clazz, start, count);
	}

	@Override
	public <T> T dbFindPosition(Class<T> clazz, int position) {
		return laneBase.dbFindPosition(clazz, position);
	}

	@Override
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere) {
		return laneBase.dbFindAllByWhere(clazz, strWhere);
	}

	@Override
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere, String name, boolean asc) {
		return laneBase.dbFindAllByWhere(clazz, strWhere, name, asc);
	}

	@Override
	public <T> List<T> dbFindAllBySql(Class<T> clazz, String sql) {
		return laneBase.dbFindAllBySql(clazz, sql);
	}

	@Override
	public void dbUpdate(Object object) {
		laneBase.dbUpdate(object);
	}

	@Override
	public void dbUpdate(List<?> objects) {
		laneBase.dbUpdate(objects);
	}

	@Override
	public void dbUpdate(Object object, String strWhere) {
		laneBase.dbUpdate(object, strWhere);
	}

	@Override
	public <T> long dbCount(Class<T> clazz) {
		return laneBase.dbCount(clazz);
	}

	@Override
	public void dbBeginTransaction() {
		laneBase.dbBeginTransaction();
	}

	@Override
	public void dbEndTransaction() {
		laneBase.dbEndTransaction();
	}

	@Override
	public SQLiteDatabase dbGet() {
		return laneBase.dbGet();
	}

	@Override
	public int getPxs(int dps) {
		return laneBase.getPxs(dps);
	}

	@Override
	public int getDps(int pxs) {
		return laneBase.getDps(pxs);
	}

	@Override
	public SharedPreferences getPrefs() {
		return laneBase.getPrefs();
	}

	@Override
	public SharedPreferences.Editor getEditor() {
		return laneBase.getEditor();
	}

	@Override
	public int getScreenWidth() {
		return laneBase.getScreenWidth();
	}

	@Override
	public int getScreenHeight() {
		return laneBase.getScreenHeight();
	}

	@Override
	public boolean isSdSupport() {
		return laneBase.isSdSupport();
	}

	@Override
	public Context getContext() {
		// Overrides Fragment.getContext, so callers get laneBase's context.
		return laneBase.getContext();
	}

	@Override
	public void hideSoftKeyboard() {
		laneBase.hideSoftKeyboard();
	}

	@Override
	public void viewResetSizeByWidth(View view, int width, int height) {
		laneBase.viewResetSizeByWidth(view, width, height);
	}

	@Override
	public void viewResetSizeByWidth(View view) {
		// Called by onActivityCreated for each view returned from onViewResize.
		laneBase.viewResetSizeByWidth(view);
	}
}
