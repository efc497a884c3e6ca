/*
 * Shows goods rows with a name, a yen price, a struck-through old price and an image, recycling
 * rows through a Holder kept in each view's tag. The type parameter does not limit what getView
 * accepts: every item is cast to GoodsBean, so the adapter must be given only GoodsBean items.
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

public class MainGoodsAdapter<T> extends SectAdapter<T> {

	public MainGoodsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_main_goods,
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
		// Prices follow a yen sign, so a price of 9.9 shows as "¥9.9".
		holder.tv_content.setText("¥"+bean.getPrice());
		holder.tv_oldprice.setText("¥"+bean.getOld_price());
		// setFlags replaces the paint's whole flag set with the strike-through flag instead of
		// adding to it.
		holder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线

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
