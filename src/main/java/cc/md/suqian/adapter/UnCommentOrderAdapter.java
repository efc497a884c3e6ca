/*
 * Shows the goods of an order that still await review: each OrderGoodsBean row has a picture and a
 * name, and tapping the status icon opens MineCommentActivity. Before it is sent as an extra, the
 * order line is converted to a CommentBean through a Gson round trip, because the receiving screen
 * reads that type.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.OrderGoodsBean;
import cc.md.suqian.main.MineCommentActivity;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 一个订单里待评价的商品，点评价图标去评价
 */
public class UnCommentOrderAdapter extends SectAdapter<OrderGoodsBean> {

	public UnCommentOrderAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_uncommentorder, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final OrderGoodsBean bean = getItem(position);
		holder.tv_name.setText(bean.getGoods_name());
		imageLoad(holder.iv_icon, "http://www.shop.example/f/d/" + bean.getGoods_images(), R.drawable.default_100);
		// Set on each bind, so the icon of a recycled row opens its current item.
		holder.iv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MineCommentActivity takes the order line as a CommentBean: same JSON names
				Gson gson = new Gson();
				Intent intent = new Intent(getContext(), MineCommentActivity.class);
				// toJson followed by fromJson copies fields by matching names, so goods_id,
				// order_id, goods_name and goods_images carry over. Fields that only CommentBean
				// has stay at their defaults, such as 0 or null. CommentBean is Serializable, so
				// it can go into the Intent extra.
				intent.putExtra("order_uncomment", gson.fromJson(gson.toJson(bean), CommentBean.class));
				getContext().startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
		ImageView iv_status;
	}
}
