/*
 * Keeps the list behind a list or grid adapter. The set, add and clear methods change that list
 * and then call notifyDataSetChanged, while getCount and getItem read it by position. Subclasses
 * supply getView and the message methods.
 */
package zlin.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AbsListView;

import java.util.ArrayList;
import java.util.List;

import zlin.lane.cb.HttpCallback;

/** Adapter基类：持有数据列表，数据变化时刷新 */
public abstract class RootAdapter<T> extends android.widget.BaseAdapter {

	protected LayoutInflater inflater;
	private final Context context;
	/**
	 * Never null: it starts empty, and setDatas replaces null with a new list.
	 */
	private List<T> datas = new ArrayList<T>();

	public RootAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/** 同时设为 lv 的 Adapter */
	public RootAdapter(Context context, AbsListView lv) {
		this(context);
		lv.setAdapter(this);
	}

	/** 当前数据列表，不为 null */
	public List<T> getDatas() {
		return datas;
	}

	/** null 视为空列表 */
	public void setDatas(List<T> datas) {
		// A non-null list is kept by reference, not copied, so later addDatas and
		// clearAndUpdateDatas calls change the caller's list too.
		this.datas = datas == null ? new ArrayList<T>() : datas;
		notifyDataSetChanged();
	}

	public void addDatas(List<T> datas) {
		if (datas != null)
			this.datas.addAll(datas);
		// Notifies even when datas is null, redrawing with the data unchanged.
		notifyDataSetChanged();
	}

	public void clearAndUpdateDatas(List<T> datas) {
		// Clearing comes first, so passing the current list, as in
		// clearAndUpdateDatas(getDatas()), leaves the adapter empty.
		this.datas.clear();
		addDatas(datas);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return position;
	}

	/** url 为完整地址，由所属 activity 请求 */
	public void httpPost(String url, boolean showProgress, HttpCallback callback) {
		((RootActivity) context).httpPost(url, showProgress, callback);
	}

	public abstract void showLog(Object content);

	public abstract void showError(Throwable throwable);

	public abstract void showText(Object content);

	public abstract void showTextLong(Object content);
}
