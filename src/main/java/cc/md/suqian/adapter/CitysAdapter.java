/*
 * Shows each CityBean as one item_citys row with the city name in tv_name, and reuses a recycled
 * row when the list passes one back.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CityBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 城市列表
 */
public class CitysAdapter extends SectAdapter<CityBean> {

	public CitysAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so layout params declared on the row's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_citys, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position).getName());
		return convertView;
	}
}
