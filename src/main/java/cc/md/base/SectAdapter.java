/*
 * Generic list adapter base that only forwards its two constructors to BaseAdapter, with or
 * without a list view.
 */
package cc.md.base;

import android.content.Context;
import android.widget.AbsListView;

import zlin.base.BaseAdapter;

public abstract class SectAdapter<T> extends BaseAdapter<T>{

	public SectAdapter(Context context, AbsListView lv_conn) {
		super(context, lv_conn);
	}

	public SectAdapter(Context context) {
		super(context);
	}

}
