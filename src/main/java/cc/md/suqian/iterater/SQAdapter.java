/*
 * Base list adapter holding a context and a List, leaving getView to subclasses. The count is 0
 * for a null list, item ids are positions, and the shared inflater is there for subclass rows.
 */
package cc.md.suqian.iterater;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SQAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> data;
	protected LayoutInflater inflater;

	public SQAdapter(Context context, List<T> data) {
		this.context = context;
		this.data = data;
		this.inflater = LayoutInflater.from(context);
	}

	public Context getContext() {
		return context;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public T getItem(int position) {
		// Throws for a null list or an out-of-range position; getCount keeps the list from asking
		// for those.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
