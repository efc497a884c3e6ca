/*
 * Contract for the helpers every screen shares: messages and logs, alert and progress dialogs,
 * image loading, HTTP requests and JSON parsing, object storage in a local database, preferences
 * and size conversions. RootActivity implements it by delegating to LaneLog, LaneDialog, LaneHttp,
 * LaneDb and the image loader. RootActivity also holds itself as a LaneBase in its laneBase field.
 */
package zlin.lane;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

import zlin.base.DialogCallback;
import zlin.lane.cb.HttpCallback;

/** 基础功能：提示、对话框、图片、网络、数据库、尺寸 */
public interface LaneBase {

	void showLog(Object flag, Object text);

	void showLog(Object text);

	void showError(Throwable t);

	void showText(Object text);

	void showTextLong(Object text);

	void showAlertDialog(String text);

	void showAlertDialog(String text, DialogCallback callback);

	void showAlertDialog(String text, String sure, DialogCallback callback);

	void showAlertDialog(String text, String sure, String cancel, DialogCallback callback);

	/**
	 * In RootActivity, the shorter alert overloads all end in this one, filling defaults for the
	 * arguments they lack.
	 */
	void showAlertDialog(String text, String sure, String cancel, DialogCallback callback1, DialogCallback callback2);

	ProgressDialog showProgressDialog();

	ProgressDialog showProgressDialog(String msg);

	void imageLoad(ImageView iv_icon, String uri, int loadDefault);

	@Deprecated
	void imageLoad(ImageView iv_icon, String uri, Drawable loadDefault);

	void imageLoad(ImageView iv_icon, String uri);

	void imageLoadRound(ImageView iv_icon, String uri, int defaultRound);

	void imageLoadRound(ImageView iv_icon, String uri, int width, int defaultRound);

	void imageGet(String url, ImageLoadingListener listener);

	void httpPost(Map<String, String> maps, boolean showProgress, HttpCallback callback);

	void httpGet(Map<String, String> maps, boolean showProgress, HttpCallback callback);

	void httpNoParams(LaneHttp.ThreadWork httpWorker, LaneHttp.ThreadCallback callback, boolean progEnable);

	<T> T httpFormat(String data, Class<T> clazz);

	<T> List<T> httpFormatList(String data, TypeToken<List<T>> typeToken);

	<T> List<T> httpFormatListNoCorrect(String data, TypeToken<List<T>> typeToken);

	/**
	 * RootActivity leaves this, configHttpAutoCache and configHttpFailedResendDialog empty, so
	 * calling them changes nothing there.
	 */
	void configHttpFailedResendEnable(boolean enable);

	void configHttpAutoCache(boolean autoCache);

	void configHttpProgressDialog(Dialog progressDialog);

	void configHttpFailedResendDialog(Dialog failedResendDialog, int sure, int cancel);

	void configHttpProgressDialogAutoHide(boolean progressAutoHide);

	void dismissHttpProgressDialog();

	void dbSave(Object object);

	void dbSaveAll(List<?> objects);

	void dbDelete(Object object);

	void dbDelete(List<?> objects);

	void dbDeleteById(Class<?> clazz, Object id);

	/**
	 * In RootActivity, position is a zero-based offset in LaneDb's rowid order, and at most one
	 * row is removed.
	 */
	void dbDeletePosition(Class<?> clazz, int position);

	void dbDeleteRanges(Class<?> clazz, int start, int count);

	void dbDeleteAll(Class<?> clazz);

	void dbDeleteByWhere(Class<?> clazz, String strWhere);

	<T> T dbFindById(Object id, Class<T> clazz);

	<T> List<T> dbFindAll(Class<T> clazz);

	<T> List<T> dbFindAll(Class<T> clazz, String name, boolean asc);

	<T> List<T> dbFindRanges(Class<T> clazz, int start, int count);

	<T> T dbFindPosition(Class<T> clazz, int position);

	<T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere);

	<T> List<T> dbFindAllByWhere(Class<T> clazz, String strWhere, String name, boolean asc);

	<T> List<T> dbFindAllBySql(Class<T> clazz, String sql);

	void dbUpdate(Object object);

	void dbUpdate(List<?> objects);

	void dbUpdate(Object object, String strWhere);

	<T> long dbCount(Class<T> clazz);

	/**
	 * Pair with dbEndTransaction on the same thread. RootActivity's end call always marks the
	 * transaction successful, committing everything done since this call.
	 */
	void dbBeginTransaction();

	void dbEndTransaction();

	SQLiteDatabase dbGet();

	/**
	 * Both conversions round by adding 0.5 before truncating; at density 2, getPxs(5) is 10 and
	 * getDps(5) is 3, since 2.5 + 0.5 = 3.0.
	 */
	int getPxs(int dps);

	int getDps(int pxs);

	SharedPreferences getPrefs();

	SharedPreferences.Editor getEditor();

	int getScreenWidth();

	int getScreenHeight();

	boolean isSdSupport();

	Context getContext();

	void hideSoftKeyboard();

	/**
	 * The view gets the screen width and a height in the width:height ratio, so width must be
	 * nonzero.
	 */
	void viewResetSizeByWidth(View view, int width, int height);

	void viewResetSizeByWidth(View view);
}
