/*
 * Shows the goods in one order: each CommentBean line has a picture, name, unit price and
 * quantity. Views are cached per inflated row in a tagged Holder.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 订单 商品清单
 */
public class OrderListAdapter extends SectAdapter<CommentBean> {

	public OrderListAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_orderlist, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			// The holder field tv_price is bound to the layout's tv_count view, so the price text
			// is written there.
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CommentBean bean = getItem(position);
		holder.tv_title.setText(bean.getGoods_name());
		// A space follows the yuan sign here, unlike the other goods lists.
		holder.tv_price.setText("¥ " + bean.getPrice());
		// The quantity shows as X plus the count, so a count of 3 gives X3.
		holder.tv_num.setText("X" + bean.getCount());
		// Uses goods_images, the picture name of the order line, under the shop image base path.
		imageLoad(holder.iv_icon, "http://www.shop.example/f/d/" + bean.getGoods_images(), R.drawable.default_100);
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_price;
		TextView tv_num;
	}
}
