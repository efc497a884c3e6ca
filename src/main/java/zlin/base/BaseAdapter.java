/*
 * Provides a list adapter base whose context must be a BaseActivity. It exposes that activity's
 * helpers as adapter methods. Navigation calls go to the activity held in context. Dialog, toast,
 * error, image, HTTP, JSON, sizing, preference and database calls go to laneBase, which starts as
 * the same activity but can be swapped through setLaneBase. Logging goes straight to LaneLog
 * statics. Apart from the casts and removePage, every method only forwards its arguments and
 * returns the delegate's result unchanged.
 */
package zlin.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;
import java.util.Map;

import zlin.lane.LaneBase;
import zlin.lane.LaneHttp;
import zlin.lane.LaneLog;
import zlin.lane.cb.HttpCallback;

/** 完整的Adapter基类*/
public abstract class BaseAdapter<T> extends RootAdapter<T> {

    /**
     * Defaults to 0, and this class only stores and returns it through the getter and setter.
     */
    int removePage = 0;

    /**
     * The context is cast to BaseActivity, so any other Context type throws ClassCastException.
     * Both fields are assigned only after the super constructor returns, so they are still null
     * while RootAdapter's constructor runs.
     */
    public BaseAdapter(Context context) {
        super(context);
        this.context = (BaseActivity)context;
        this.laneBase = this.context;
    }

    /**
     * This does the same as the one-argument constructor, but also hands the list view to
     * RootAdapter.
     */
    public BaseAdapter(Context context, AbsListView lv_conn){
        super(context, lv_conn);
        this.context = (BaseActivity) context;
        this.laneBase = this.context;
    }


    /**
     * The field is typed as BaseActivity so the navigation forwarders can call its startActivity,
     * pushValue and getIntentValue overloads directly.
     */
    protected BaseActivity context;
    /**
     * This is the delegate for the non-navigation helpers below, except logging. Replacing it
     * reroutes all of them, while navigation still goes to context.
     */
    public LaneBase laneBase;

    public int getRemovePage() {
        return removePage;
    }

    public void setRemovePage(int removePage) {
        this.removePage = removePage;
    }

    public LaneBase getLaneBase() {
        return laneBase;
    }

    public void setLaneBase(LaneBase laneBase) {
        this.laneBase = laneBase;
    }



    public BaseActivity getContext() {
        return context;
    }

    /**
     * This changes only the navigation target; laneBase keeps pointing at the old object unless
     * setLaneBase is also called.
     */
    public void setContext(BaseActivity context) {
        this.context = context;
    }

    public void startActivity(Class<?> cls) {
        context.startActivity(cls);
    }
    public void startActivity(Class<?> cls, Object value) {
        context.startActivity(cls, value);
    }
    public void startActivity(Class<?> cls, String key, Object value) {
        context.startActivity(cls, key, value);
    }
    public void pushValue(Class<?> cls, String key, Object value) {
        context.pushValue(cls, key, value);
    }
    public void startActivityForResult(Class<?> cls, int requestCode) {
        context.startActivityForResult(cls, requestCode);
    }
    /**
     * The method-level T shadows the adapter's element type T, so the return type is picked by the
     * caller's assignment, not by the adapter's items.
     */
    public <T> T getIntentValue() {
        return context.getIntentValue();
    }
    public <T> T getIntentValue(String key) {
        return context.getIntentValue(key);
    }

    /**
     * This never touches laneBase, so logging still works after setLaneBase(null).
     */
    public void showLog(Object tag, Object content) {
        LaneLog.showLog(tag, content);
    }
    @Override
    public void showLog(Object content) {
        LaneLog.showLog(content);
    }
    /**
     * This override routes the error to laneBase rather than handling it in RootAdapter.
     */
    @Override
    public void showError(Throwable throwable) {
        laneBase.showError(throwable);
    }
    @Override
    public void showText(Object content) {
        laneBase.showText(content);
    }
    @Override
    public void showTextLong(Object content) {
        laneBase.showTextLong(content);
    }

    public void showAlertDialog(String content){
        laneBase.showAlertDialog(content);
    }
    /**
     * Each longer overload adds, in order, a confirm label, a cancel label and a negative
     * callback; the arguments pass through unchanged.
     */
    public void showAlertDialog(String content, DialogCallback cbPostive) {
        laneBase.showAlertDialog(content,cbPostive);
    }
    public void showAlertDialog(String content, String sure, DialogCallback cbPostive){
        laneBase.showAlertDialog(content,sure,cbPostive);
    }
    public void showAlertDialog(String content, String sure, String cancel, DialogCallback cbPostive) {
        laneBase.showAlertDialog(content,sure,cancel,cbPostive);
    }
    public void showAlertDialog(String message, String sure, String cancel, DialogCallback cbPostive, DialogCallback cbNagitive) {
        laneBase.showAlertDialog(message, sure, cancel, cbPostive, cbNagitive);
    }

    public  void imageLoad(ImageView imageView, String url, int defaultDrawblaeId) {
        laneBase.imageLoad(imageView, url, defaultDrawblaeId);
    }
    /**
     * This takes a Drawable placeholder instead of a resource id, and is marked deprecated.
     */
    @Deprecated
    public void imageLoad(ImageView imageView, String url,Drawable defaultDrawable) {
        laneBase.imageLoad(imageView, url, defaultDrawable);
    }
    public void imageLoad(ImageView imageView, String url) {
        laneBase.imageLoad(imageView, url);
    }
    public void imageLoadRound(ImageView imageView, String url, int defaultImgLess){
        laneBase.imageLoadRound(imageView, url, defaultImgLess);
    }
    /**
     * No view is given here, so the caller gets the loaded image only through the
     * ImageLoadingListener callbacks.
     */
    public void imageGet(String urlString, ImageLoadingListener cb) {
        laneBase.imageGet(urlString, cb);
    }

    /**
     * No URL is passed; only the parameter map, the progress flag and the callback reach laneBase.
     */
    public void httpPost(Map<String,String> data, boolean bProgress, HttpCallback callback)  {
        laneBase.httpPost( data, bProgress,callback);
    }
    public void httpGet(Map<String,String> data, boolean bProgress, HttpCallback callback)   {
        laneBase.httpGet( data, bProgress,callback);
    }
    /**
     * Unlike httpPost and httpGet, this takes LaneHttp's work and callback types with no parameter
     * map, and the progress flag comes last.
     */
    public void httpNoParams( final LaneHttp.ThreadWork threadWork,final LaneHttp.ThreadCallback threadCallback, boolean bProgress) {
        laneBase.httpNoParams(threadWork,threadCallback,bProgress);
    }

    public <T> T httpFormat(String json,Class<T> clazz) {
        return laneBase.httpFormat(json,clazz);
    }
    /**
     * A Gson TypeToken, such as new TypeToken<List<Foo>>(){}, keeps the list's element type that
     * erasure would otherwise drop.
     */
    public <T> List<T> httpFormatList(String json,TypeToken<List<T>> typeToken)  {
        return laneBase.httpFormatList(json,typeToken);
    }

    /**
     * Both unit conversions return int.
     */
    public int getPxs(int dp)  {
        return laneBase.getPxs(dp);
    }

    public int getDps(int px) {
        return laneBase.getDps(px);
    }
    public SharedPreferences getPrefs() {
        return laneBase.getPrefs();
    }
    public SharedPreferences.Editor getEditor(){
        return laneBase.getEditor();
    }
    public int getScreenWidth() {
        return laneBase.getScreenWidth();
    }
    public int getScreenHeight()  {
        return laneBase.getScreenHeight();
    }
    public void viewResetSizeByWidth(View view, int wDefault, int hDefault)  {
        laneBase.viewResetSizeByWidth(view,wDefault,hDefault);
    }

    public void viewResetSizeByWidth(View view)  {
        laneBase.viewResetSizeByWidth(view);
    }

    //数据库基本方法
    public void dbSave(Object entity)  {
        laneBase.dbSave(entity);
    }
    public void dbSaveAll(List<?> list) {
        laneBase.dbSaveAll(list);
    }
    public void dbDelete(Object entity) {
        laneBase.dbDelete(entity);
    }
    public void dbDelete(List<?> list)  {
        laneBase.dbDelete(list);
    }
    public void dbDeleteById( Class<?> clazz, Object id)  {
        laneBase.dbDeleteById(clazz, id);
    }
    /**
     * These delete by index, or by start index and count, rather than by id; laneBase decides
     * which rows those positions select.
     */
    public void dbDeletePosition(Class<?> clazz, int position) {
        laneBase.dbDeletePosition(clazz, position);
    }
    public void dbDeleteRanges(Class<?> clazz, int start, int count)  {
        laneBase.dbDeleteRanges(clazz, start, count);
    }
    public void dbDeleteAll( Class<?> clazz)  {
        laneBase.dbDeleteAll(clazz);
    }
    /**
     * The where string is forwarded verbatim, with no escaping here.
     */
    public void dbDeleteByWhere( Class<?> clazz, String where)  {
        laneBase.dbDeleteByWhere(clazz, where);
    }
    /**
     * The id comes before the class here, the reverse of dbDeleteById's argument order.
     */
    public  <T> T dbFindById( Object id ,Class<T> clazz) {
        return laneBase.dbFindById(id,clazz);
    }
    public <T> List<T> dbFindAll( Class<T> clazz)  {
        return laneBase.dbFindAll(clazz);
    }
    /**
     * fieldName names the column to sort by, and isASC picks ascending when true.
     */
    public  <T> List<T> dbFindAll( Class<T> clazz ,String fieldName, boolean isASC)  {
        return laneBase.dbFindAll(clazz,fieldName,isASC);
    }
    public <T> List<T> dbFindRanges(Class<T> clazz, int start, int count)  {
        return laneBase.dbFindRanges(clazz, start, count);
    }
    public  <T> T dbFindPosition( Class<T> clazz, int position)  {
        return laneBase.dbFindPosition(clazz, position);
    }
    public <T> List<T> dbFindAllByWhere(Class<T> clazz, String where)  {
        return laneBase.dbFindAllByWhere(clazz, where);
    }
    public void dbUpdate(Object entity) {
        laneBase.dbUpdate(entity);
    }
    public void dbUpdate(List<?> entitys)  {
        laneBase.dbUpdate(entitys);
    }
    /**
     * The where string is forwarded as given, together with the entity.
     */
    public void dbUpdate(Object entity ,String where)  {
        laneBase.dbUpdate(entity,where);
    }
    /**
     * The row count is returned as long, not int.
     */
    public <T> long dbCount(Class<T> clazz)  {
        return laneBase.dbCount(clazz);
    }




}
