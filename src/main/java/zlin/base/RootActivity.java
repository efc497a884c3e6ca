/*
 * Base for the app's activities: it fixes the order of set-up calls and gives every screen the
 * LaneBase helpers. setContentView(int) runs onInit, and onPostCreate later runs onListener and
 * onLoad. On returning to a screen, onRestart calls its @OnRestart methods and then hands the
 * static backValues, left by the screen that finished, to the @OnBack methods whose parameters
 * fit. Values for the next screen are pushed to CacheValue under the target's class name, and
 * onDestroy clears that same name. The LaneBase methods delegate to LaneLog, LaneDialog, LaneHttp,
 * LaneDb and the shared image loader.
 */
package zlin.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cc.joyl.anotation.OnBack;
import cc.joyl.anotation.OnRestart;
import zlin.lane.LaneBase;
import zlin.lane.LaneDb;
import zlin.lane.LaneDialog;
import zlin.lane.LaneHttp;
import zlin.lane.LaneLog;
import zlin.lane.cb.HttpCallback;
import zlin.tools.CacheValue;
import zlin.util.ConsSys;

/**
 * Activity 基类：setContentView 后执行 onInit，onCreate 结束后依次执行 onListener、onLoad；
 * 返回此界面时执行 @OnRestart 方法，并把上一界面 backObjects 的值交给参数相符的 @OnBack 方法。
 */
public abstract class RootActivity extends FragmentActivity implements LaneBase {

	/**
	 * Default key shared by the one-value startActivity and getIntentValue(), so those two
	 * overloads pair up without naming a key.
	 */
	private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";

	/** 结束的界面交给返回到的界面的值 */
	private static Object[] backValues;

	/**
	 * Always this activity; laneBase below likewise starts as this activity seen through its
	 * LaneBase interface.
	 */
	public RootActivity This = this;
	protected LaneBase laneBase = this;

	/**
	 * Created in onCreate; every http and progress-dialog method below delegates to it.
	 */
	private LaneHttp laneHttp;
	/**
	 * Filled by setOnAddDestroyListener and run in insertion order from onDestroy.
	 */
	private final List<DestroyListener> destroyListeners = new ArrayList<DestroyListener>();

	/** 广播回调 */
	public interface BroadCallBack {
		void callback(Intent intent);
	}

	/** 所属 activity 销毁时回调 */
	public interface DestroyListener {
		void onDestroy();
	}

	/** 初始化一些变量，获取控件 */
	public abstract void onInit();

	/** 控件响应回调 */
	public abstract void onListener();

	/** 加载数据 或 请求 */
	public abstract void onLoad();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each RootActivity creation writes the application context into the static
		// ConsSys.context.
		ConsSys.context = getApplicationContext();
		// laneHttp exists only from here on, so no http method may be called before super.onCreate
		// has run.
		laneHttp = new LaneHttp(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Only this int overload calls onInit; a subclass that uses setContentView(View) gets no
		// onInit call.
		super.setContentView(layoutResID);
		onInit();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// onPostCreate runs after the subclass's onCreate has returned, so fields it set there,
		// such as intent extras, are ready for onListener and onLoad.
		onListener();
		onLoad();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// @OnRestart methods always run before any @OnBack method.
		for (Method method : annotatedMethods(OnRestart.class))
			invoke(method);

		Object[] values = backValues;
		// The values are taken and cleared before any method runs, so they are delivered once,
		// even if an @OnBack method throws.
		backValues = null;
		if (values != null) {
			for (Method method : annotatedMethods(OnBack.class)) {
				// Every fitting method receives the values. For example, backObjects("ok", 3)
				// reaches m(String, Integer) and m(Object, Object) but not m(String, int), since
				// the 3 is boxed.
				if (accepts(method.getParameterTypes(), values))
					invoke(method, values);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Listeners run before CacheValue is cleared and before the framework's own onDestroy.
		for (DestroyListener listener : destroyListeners)
			listener.onDestroy();
		CacheValue.clear(getClass().getName());
		super.onDestroy();
	}

	/** 结束前调用：返回到的界面中参数类型相符的 @OnBack 方法收到这些值 */
	public void backObjects(Object... values) {
		// backValues is static, so the next call from any activity overwrites it, and whichever
		// RootActivity restarts next receives it.
		backValues = values;
	}

	private List<Method> annotatedMethods(Class<? extends Annotation> annotation) {
		List<Method> methods = new ArrayList<Method>();
		// Walks from the runtime class up to, but not into, RootActivity, so annotated methods
		// declared in RootActivity itself or above it are never found.
		for (Class<?> c = getClass(); c != RootActivity.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(annotation)) {
					// getDeclaredMethods also returns private methods, which need setAccessible
					// before invoke.
					method.setAccessible(true);
					methods.add(method);
				}
			}
		}
		return methods;
	}

	private static boolean accepts(Class<?>[] types, Object[] values) {
		// A different count never matches. isInstance is false for a null value and for any
		// primitive parameter type, so neither can ever match.
		if (types.length != values.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			if (!types[i].isInstance(values[i]))
				return false;
		}
		return true;
	}

	private void invoke(Method method, Object... args) {
		try {
			// The method runs on this activity with the values as its arguments, in order.
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			// The method's own exception is rethrown unwrapped when it is unchecked, so callers
			// see the real error and not InvocationTargetException.
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			// Not expected after setAccessible(true), so it is turned into an unchecked error.
			throw new IllegalStateException(e);
		}
	}

	/** 子类可覆盖，用于获取控件 */
	protected void initView() {
	}

	public void setOnAddDestroyListener(DestroyListener listener) {
		// Listeners stay registered until onDestroy; there is no removal method.
		destroyListeners.add(listener);
	}

	public boolean isBlank(String text) {
		// True for null, "" and whitespace only; for example "  " trims to length 0.
		return text == null || text.trim().length() <= 0;
	}

	/** 直接跳转 */
	public void startActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	public void startActivity(Class<?> cls, Object value) {
		// The value goes under INTENT_VALUE, so the target reads it with getIntentValue().
		startActivity(cls, INTENT_VALUE, value);
	}

	/** 携带值跳转，值按目标类名存放，目标界面用 getIntentValue 读取 */
	public void startActivity(Class<?> cls, String key, Object value) {
		// The value is pushed before the start, so it is already waiting when the target reads it.
		pushValue(cls, key, value);
		startActivity(new Intent(this, cls));
	}

	public void pushValue(Class<?> cls, String key, Object value) {
		// The key is the target's full class name, and getIntentValue reads with
		// getClass().getName(), so only an activity of exactly that class finds the value.
		CacheValue.push(cls.getName(), key, value);
	}

	public void startActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public <T> T getIntentValue() {
		return getIntentValue(INTENT_VALUE);
	}

	public <T> T getIntentValue(String key) {
		// Reads under this activity's own class name and the given key.
		return CacheValue.consume(getClass().getName(), key);
	}

	@Override
	public void showLog(Object flag, Object text) {
		LaneLog.showLog(flag, text);
	}

	@Override
	public void showLog(Object text) {
		LaneLog.showLog(text);
	}

	@Override
	public void showError(Throwable t) {
		// The full stack trace is logged under the flag "error".
		LaneLog.showLog("error", Log.getStackTraceString(t));
	}

	@Override
	public void showText(Object text) {
		// String.valueOf lets any object be shown, and null appears as "null".
		Toast.makeText(this, String.valueOf(text), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showTextLong(Object text) {
		Toast.makeText(this, String.valueOf(text), Toast.LENGTH_LONG).show();
	}

	@Override
	public void showAlertDialog(String text) {
		// Each shorter overload fills in the default confirm label and null for the missing cancel
		// text and callbacks, ending in the five-argument form.
		showAlertDialog(text, "确定", null, null, null);
	}

	@Override
	public void showAlertDialog(String text, DialogCallback callback) {
		showAlertDialog(text, "确定", null, callback, null);
	}

	@Override
	public void showAlertDialog(String text, String sure, DialogCallback callback) {
		showAlertDialog(text, sure, null, callback, null);
	}

	@Override
	public void showAlertDialog(String text, String sure, String cancel, DialogCallback callback) {
		showAlertDialog(text, sure, cancel, callback, null);
	}

	@Override
	public void showAlertDialog(String text, String sure, String cancel,
			DialogCallback callback1, DialogCallback callback2) {
		// A new LaneDialog is created for every alert.
		LaneDialog.create(this).showAlertDialog(text, sure, cancel, callback1, callback2);
	}

	@Override
	public ProgressDialog showProgressDialog() {
		return showProgressDialog("加载中...");
	}

	@Override
	public ProgressDialog showProgressDialog(String msg) {
		// The dialog has no title and is shown at once; the caller must dismiss the returned
		// dialog.
		return ProgressDialog.show(this, null, msg);
	}

	private ImageLoader imageLoader() {
		// ImageLoader is a process-wide singleton; the first call initializes it with the default
		// configuration built from the application context.
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited())
			loader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		return loader;
	}

	private DisplayImageOptions.Builder imageOptions() {
		// A new builder is made on each call, so placeholder and displayer settings never carry
		// over between loads; memory and disk caching are always on.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
	}

	@Override
	public void imageLoad(ImageView iv_icon, String uri, int loadDefault) {
		// One resource serves as the placeholder while loading, for an empty uri and after a
		// failure.
		imageLoader().displayImage(uri, iv_icon, imageOptions().showImageOnLoading(loadDefault)
				.showImageForEmptyUri(loadDefault).showImageOnFail(loadDefault).build());
	}

	@Deprecated
	@Override
	public void imageLoad(ImageView iv_icon, String uri, Drawable loadDefault) {
		imageLoader().displayImage(uri, iv_icon, imageOptions().showImageOnLoading(loadDefault)
				.showImageForEmptyUri(loadDefault).showImageOnFail(loadDefault).build());
	}

	@Override
	public void imageLoad(ImageView iv_icon, String uri) {
		// No placeholders: the view keeps its current image until the load finishes.
		imageLoader().displayImage(uri, iv_icon, imageOptions().build());
	}

	/** 圆角半径取屏幕宽度，图片显示为圆形 */
	@Override
	public void imageLoadRound(ImageView iv_icon, String uri, int defaultRound) {
		imageLoadRound(iv_icon, uri, getScreenWidth(), defaultRound);
	}

	/** width 为圆角半径（px） */
	@Override
	public void imageLoadRound(ImageView iv_icon, String uri, int width, int defaultRound) {
		imageLoader().displayImage(uri, iv_icon, imageOptions().showImageOnLoading(defaultRound)
				.showImageForEmptyUri(defaultRound).showImageOnFail(defaultRound)
				.displayer(new RoundedBitmapDisplayer(width)).build());
	}

	@Override
	public void imageGet(String url, ImageLoadingListener listener) {
		imageLoader().loadImage(url, listener);
	}

	@Override
	public void httpPost(Map<String, String> maps, boolean showProgress, HttpCallback callback) {
		laneHttp.httpPost(maps, showProgress, callback);
	}

	@Override
	public void httpGet(Map<String, String> maps, boolean showProgress, HttpCallback callback) {
		laneHttp.httpGet(maps, showProgress, callback);
	}

	/** url 为完整地址 */
	public void httpPost(String url, boolean showProgress, HttpCallback callback) {
		laneHttp.httpPost(url, showProgress, callback);
	}

	/**
	 * These string-URL overloads are not part of LaneBase; BaseFragment and RootAdapter reach them
	 * by casting to the activity.
	 */
	public void httpGet(String url, boolean showProgress, HttpCallback callback) {
		laneHttp.httpGet(url, showProgress, callback);
	}

	@Override
	public void httpNoParams(LaneHttp.ThreadWork httpWorker, LaneHttp.ThreadCallback callback, boolean progEnable) {
		laneHttp.httpNoParams(httpWorker, callback, progEnable);
	}

	@Override
	public <T> T httpFormat(String data, Class<T> clazz) {
		return LaneHttp.httpFormat(data, clazz);
	}

	@Override
	public <T> List<T> httpFormatList(String data, TypeToken<List<T>> typeToken) {
		return LaneHttp.httpFormatList(data, typeToken);
	}

	@Override
	public <T> List<T> httpFormatListNoCorrect(String data, TypeToken<List<T>> typeToken) {
		return LaneHttp.httpFormatListNoCorrect(data, typeToken);
	}

	/** 不支持失败重发 */
	@Override
	public void configHttpFailedResendEnable(boolean enable) {
	}

	/** 不支持缓存 */
	@Override
	public void configHttpAutoCache(boolean autoCache) {
	}

	@Override
	public void configHttpProgressDialog(Dialog progressDialog) {
		// The given dialog is handed to LaneHttp for its later requests.
		laneHttp.setProgressDialog(progressDialog);
	}

	/** 不支持失败重发 */
	@Override
	public void configHttpFailedResendDialog(Dialog failedResendDialog, int sure, int cancel) {
	}

	@Override
	public void configHttpProgressDialogAutoHide(boolean progressAutoHide) {
		laneHttp.setProgressAutoHide(progressAutoHide);
	}

	@Override
	public void dismissHttpProgressDialog() {
		laneHttp.dismissProgress();
	}

	private LaneDb db() {
		// Looks up the shared LaneDb on each call rather than keeping a reference.
		return LaneDb.get(this);
	}

	@Override
	public void dbSave(Object object) {
		db().save(object);
	}

	@Override
	public void dbSaveAll(List<?> objects) {
		db().saveAll(objects);
	}

	@Override
	public void dbDelete(Object object) {
		db().delete(object);
	}

	@Override
	public void dbDelete(List<?> objects) {
		// Each object is deleted by its own statement with no enclosing transaction, unlike
		// dbSaveAll; if one delete throws, the earlier ones stay done.
		for (Object object : objects)
			db().delete(object);
	}

	@Override
	public void dbDeleteById(Class<?> clazz, Object id) {
		db().deleteById(clazz, id);
	}

	@Override
	public void dbDeletePosition(Class<?> clazz, int position) {
		// position is a zero-based offset in rowid order; a position past the end deletes nothing.
		db().deleteRanges(clazz, position, 1);
	}

	@Override
	public void dbDeleteRanges(Class<?> clazz, int start, int count) {
		db().deleteRanges(clazz, start, count);
	}

	@Override
	public void dbDeleteAll(Class<?> clazz) {
		db().deleteAll(clazz);
	}

	@Override
	public void dbDeleteByWhere(Class<?> clazz, String strWhere) {
		db().deleteByWhere(clazz, strWhere);
	}

	@Override
	public <T> T dbFindById(Object id, Class<T> clazz) {
		return db().findById(id, clazz);
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> clazz) {
		return db().findAll(clazz, null, null);
	}

	@Override
	public <T> List<T> dbFindAll(Class<T> clazz, String name, boolean asc) {
		// Builds the ORDER BY text; for example, name "time" with asc false gives "time DESC".
		return db().findAll(clazz, null, name + (asc ? " ASC" : " DESC"));
	}

	@Override
	public <T> List<T> dbFindRanges(Class<T> clazz, int start, int count) {
		return db().findRanges(clazz, start, count);
	}

	@Override
	public <T> T dbFindPosition(Class<T> clazz, int position) {
		List<T> list = db().findRanges(clazz, position, 1);
		// A position past the last row yields null rather than an exception.
		return list.isEmpty() ? null : list.get(0);
	}

	@Override
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere) {
		return db().findAll(clazz, strWhere, null);
	}

	@Override
	public <T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere, String name, boolean asc) {
		return db().findAll(clazz, strWhere, name + (asc ? " ASC" : " DESC"));
	}

	@Override
	public <T> List<T> dbFindAllBySql(Class<T> clazz, String sql) {
		// The SQL runs as written, with no bound arguments.
		return db().findBySql(clazz, sql, null);
	}

	@Override
	public void dbUpdate(Object object) {
		db().update(object);
	}

	@Override
	public void dbUpdate(List<?> objects) {
		// Updates run one by one, each matched by its key, with no transaction around them.
		for (Object object : objects)
			db().update(object);
	}

	@Override
	public void dbUpdate(Object object, String strWhere) {
		// strWhere is used as raw SQL with no arguments; the key column is not written.
		db().update(object, strWhere, null);
	}

	@Override
	public <T> long dbCount(Class<T> clazz) {
		return db().count(clazz);
	}

	@Override
	public void dbBeginTransaction() {
		// Must be followed by dbEndTransaction on the same thread.
		db().getWritableDatabase().beginTransaction();
	}

	@Override
	public void dbEndTransaction() {
		SQLiteDatabase database = db().getWritableDatabase();
		// Always marks the transaction successful, so everything since dbBeginTransaction commits.
		// Without an open transaction, setTransactionSuccessful throws IllegalStateException.
		database.setTransactionSuccessful();
		database.endTransaction();
	}

	@Override
	public SQLiteDatabase dbGet() {
		return db().getWritableDatabase();
	}

	@Override
	public int getPxs(int dps) {
		// Adds 0.5 before truncating to round; at density 1.5, 10 dp gives 15.5, which truncates
		// to 15 px.
		return (int) (dps * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public int getDps(int pxs) {
		// Same rounding in reverse; at density 1.5, 15 px gives 10 + 0.5 = 10.5, which truncates
		// to 10 dp.
		return (int) (pxs / getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public SharedPreferences getPrefs() {
		// The app-wide default preferences file, the same one from every activity.
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public SharedPreferences.Editor getEditor() {
		// A new editor is returned on each call; changes take effect only after apply or commit on
		// that editor.
		return getPrefs().edit();
	}

	@Override
	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	@Override
	public int getScreenHeight() {
		return getResources().getDisplayMetrics().heightPixels;
	}

	@Override
	public boolean isSdSupport() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void hideSoftKeyboard() {
		View focus = getCurrentFocus();
		// Nothing happens when no view has focus, since there is no window token to hide from.
		if (focus != null)
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}

	/** 宽度设为屏幕宽，高度按 width:height 的比例 */
	@Override
	public void viewResetSizeByWidth(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = getScreenWidth();
		// Integer arithmetic; for example, on a 1080 px screen with width 16 and height 9, the
		// height is 1080 * 9 / 16 = 607. A width of 0 throws ArithmeticException.
		params.height = params.width * height / width;
		view.setLayoutParams(params);
	}

	/** 按视图当前的宽高比例 */
	@Override
	public void viewResetSizeByWidth(View view) {
		// Call only after layout: before that getWidth() is 0, and the division above would throw.
		viewResetSizeByWidth(view, view.getWidth(), view.getHeight());
	}
}
