/*
 * Renders each order as a row with its creation time, amount paid, item count and up to three
 * product thumbnails. Tapping the row's take button opens the payment screen with the whole order.
 * Rows are recycled through a holder kept in the view tag, so each bind must reset anything a
 * previous order changed. For that reason, image visibility is restored before the per-count
 * branches hide slots.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.R;

import java.util.List;

import zlin.base.RootActivity;

public class UnPayAdapter extends SectAdapter<OrderListBean>
{

	public UnPayAdapter(RootActivity context, AbsListView lv_list)
	{
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;
		// Inflation and view lookup happen only for a new row; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_unpay, null);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_take = (TextView) convertView.findViewById(R.id.tv_take);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();

		final OrderListBean bean = getItem(position);
		holder.tv_date.setText("下单时间 ： " + bean.getCreatetime());
		holder.tv_1.setText("实付款： ¥ " + bean.getPrice());
		holder.tv_count.setText("共" + bean.getCount() + "件商品");

		// Thumbnails come from the order's goods list, and only its first three entries are ever
		// shown.
		List<CommentBean> list = bean.getGoodslist();

		// All three slots are made visible first because a recycled row may have had some of them
		// hidden by an order with fewer goods.
		holder.iv_1.setVisibility(View.VISIBLE);
		holder.iv_2.setVisibility(View.VISIBLE);
		holder.iv_3.setVisibility(View.VISIBLE);

		// Example: with five goods the first three images load; with two goods iv_3 is hidden;
		// with none all three are hidden. Hidden slots use INVISIBLE rather than GONE, so the
		// remaining thumbnails keep their positions in the layout.
		if (list.size() >= 3) {
			imageLoad(holder.iv_1, "http://www.shop.example/f/d/" + list.get(0).getGoods_images(), R.drawable.default_100);
			imageLoad(holder.iv_2, "http://www.shop.example/f/d/" + list.get(1).getGoods_images(), R.drawable.default_100);
			imageLoad(holder.iv_3, "http://www.shop.example/f/d/" + list.get(2).getGoods_images(), R.drawable.default_100);
		}
		else if (list.size() == 2) {
			imageLoad(holder.iv_1, "http://www.shop.example/f/d/" + list.get(0).getGoods_images(), R.drawable.default_100);
			imageLoad(holder.iv_2, "http://www.shop.example/f/d/" + list.get(1).getGoods_images(), R.drawable.default_100);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}
		else if (list.size() == 1) {
			imageLoad(holder.iv_1, "http://www.shop.example/f/d/" + list.get(0).getGoods_images(), R.drawable.default_100);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}
		else {
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}

		// Each bind replaces the listener, so a tap always passes the order currently bound to
		// this row.
		holder.tv_take.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				Intent intent = new Intent(context, OrderPayActivity.class);
				intent.putExtra("order", bean);
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	private class Holder
	{
		ImageView	iv_1;
		ImageView	iv_2;
		ImageView	iv_3;
		TextView	tv_1;
		TextView	tv_count;
		TextView	tv_date;
		TextView	tv_take;

	}

}
