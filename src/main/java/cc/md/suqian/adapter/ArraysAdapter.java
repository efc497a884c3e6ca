package cc.md.suqian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import zlin.base.BaseActivity;

/**
 * List adapter over a list of items: newView makes a row, bindView fills it.
 */
public abstract class ArraysAdapter<T> extends BaseAdapter {

	protected BaseActivity context;
	private List<T> objects = new ArrayList<T>();

	public ArraysAdapter(Context context) {
		this.context = (BaseActivity) context;
	}

	protected abstract View newView(int position, T item, ViewGroup parent);

	protected abstract void bindView(View view, int position, T item);

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public T getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		objects = new ArrayList<T>();
		notifyDataSetChanged();
	}

	/** An empty adapter keeps the given list itself, so later changes to it show on notifyDataSetChanged. */
	@SuppressWarnings("unchecked")
	public void addAll(Collection<T> items) {
		if (objects.isEmpty() && items instanceof List) {
			objects = (List<T>) items;
		} else {
			objects.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T item = getItem(position);
		View view = convertView != null ? convertView : newView(position, item, parent);
		bindView(view, position, item);
		return view;
	}
}
