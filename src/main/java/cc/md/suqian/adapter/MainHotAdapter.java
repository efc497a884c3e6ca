/*
 * Shows hot group-buy goods with the item_main_hotgroup layout, giving each row a name, a yen
 * price, a struck-through old price and an image. Rows are recycled through a Holder kept in the
 * view tag. Every item is cast to GoodsBean whatever the type parameter is, so only GoodsBean
 * items may be added.
 */
package cc.md.suqian.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class MainHotAdapter<T> extends SectAdapter<T> {

	public MainHotAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_main_hotgroup,
					null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_oldprice = (TextView) convertView
					.findViewById(R.id.tv_oldprice);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Any item that is not a GoodsBean throws ClassCastException here.
		GoodsBean bean = (GoodsBean) getItem(position);
		holder.tv_title.setText(bean.getName());
		holder.tv_content.setText("¥"+bean.getPrice());
		holder.tv_oldprice.setText("¥"+bean.getOld_price());
		// The old-price paint's flags are replaced with strike-through alone rather than ORed with
		// the flags it already has.
		holder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// The bean's image path is joined to the fixed host prefix, and default_80 is passed as
		// the drawable argument.
		imageLoad(holder.iv_icon,
				"http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_80);
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_content;
		TextView tv_oldprice;
	}
}
