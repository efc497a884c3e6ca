/*
 * Shows past search terms: each SearchHistoryBean name goes into tv_name of a reused
 * item_searchhistory row, looked up again on every bind.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.SearchHistoryBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 搜索历史
 */
public class SearchHistoryAdapter extends SectAdapter<SearchHistoryBean> {

	public SearchHistoryAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when the list has no row to recycle.
			convertView = inflater.inflate(R.layout.item_searchhistory, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getName());
		return convertView;
	}
}
