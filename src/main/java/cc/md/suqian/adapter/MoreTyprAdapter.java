/*
 * Binds top-level SortFirstBean categories into a selectable list. The selected item gets a white
 * background, red text and no padding on layout_1. Every other item gets a grey background, grey
 * text and a right padding of getPxs(1). Rows are recycled through the Holder tag.
 */
package cc.md.suqian.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.SortFirstBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class MoreTyprAdapter extends SectAdapter<SortFirstBean> {

	public MoreTyprAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_moretype, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.layout_1 = (RelativeLayout) convertView.findViewById(R.id.layout_1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		SortFirstBean bean = getItem(position);
		
		// Both branches set the background, the text colour and the padding, so a recycled row
		// never keeps the previous item's selection look.
		if (bean.isSelect()) {
			holder.tv_title.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv_title.setTextColor(Color.parseColor("#ff0000"));
			holder.layout_1.setPadding(0, 0, 0, 0);
		} else {
			holder.tv_title.setBackgroundColor(Color.parseColor("#f3f4f6"));
			holder.tv_title.setTextColor(Color.parseColor("#999999"));
			holder.layout_1.setPadding(0, 0, getPxs(1), 0);
		}
		holder.tv_title.setText(bean.getName());

		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
		RelativeLayout layout_1;
	}

}
