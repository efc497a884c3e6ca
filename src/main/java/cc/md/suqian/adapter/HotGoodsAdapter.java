/*
 * Shows hot-selling products: each GoodsBean row has a picture, name, current price and
 * struck-through old price. The view lookups and the strike-through style are done once per
 * inflated row and kept through the tagged Holder.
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

/**
 * 热卖商品
 */
public class HotGoodsAdapter extends SectAdapter<GoodsBean> {

	public HotGoodsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_hotgoods, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
			// Done only at inflation, because the paint belongs to the reused TextView and keeps
			// the flag for later binds.
			holder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GoodsBean bean = getItem(position);
		holder.tv_name.setText(bean.getName());
		holder.tv_price.setText("¥" + bean.getPrice());
		holder.tv_oldprice.setText("¥" + bean.getOld_price());
		// The image file name from the bean goes after the shop image base path, and default_100
		// is the fallback drawable.
		imageLoad(holder.iv_icon, "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_100);
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_price;
		TextView tv_oldprice;
	}
}
