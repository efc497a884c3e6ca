/*
 * Fills each list row with a SuperMarketBean's name and logo image, reusing recycled row views
 * instead of building new ones.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.SuperMarketBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * O2O商城 超市、便利店、服务
 */
public class TwoMallAdapter extends SectAdapter<SuperMarketBean> {

	public TwoMallAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row inflates the layout and caches its two views in a Holder kept as the view's
		// tag, so recycled rows read them back without searching again.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_twomall, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SuperMarketBean bean = getItem(position);
		holder.tv_name.setText(bean.getName());
		// 服务 entries carry a drawable:// logo, shops a file name on the server
		String logo = bean.getLogo();
		if (logo == null || !logo.startsWith("drawable://")) {
			logo = "http://www.mall-images.example/f/d/" + logo;
		}
		imageLoad(holder.iv_icon, logo, R.drawable.default_80);
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
	}
}
