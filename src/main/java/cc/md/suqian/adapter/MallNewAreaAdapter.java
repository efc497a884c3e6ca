/*
 * Shows the country pavilions of the global shopping section. Each MallNewSortBean row shows a
 * name and a picture, and tapping the row opens MallCountryActivity for that country. The click
 * listener is set again on each bind, so a recycled row opens its current item and not the one it
 * first showed.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.MallNewSortBean;
import cc.md.suqian.main.MallCountryActivity;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 全球购 国家馆
 */
public class MallNewAreaAdapter extends SectAdapter<MallNewSortBean> {

	public MallNewAreaAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_mallnewarea, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MallNewSortBean bean = getItem(position);
		holder.tv_name.setText(bean.getName());
		imageLoad(holder.iv_icon, "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_80);
		// Replaces the previous listener, which captured the bean the row showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, MallCountryActivity.class);
				// MallCountryActivity receives the id and the name as string extras named id and
				// name.
				intent.putExtra("id", "" + bean.getId());
				intent.putExtra("name", bean.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
