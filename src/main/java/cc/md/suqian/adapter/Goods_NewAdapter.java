/*
 * Shows topic products in one of two modes chosen by flag. Mode 1 hides the name and price so that
 * only the picture shows, and any other value shows all three. Rows reuse a cached Holder, and
 * setFlag redraws the rows at once.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.MainNewGoodsBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 专题 商品列表; flag 1 shows the pictures only
 */
public class Goods_NewAdapter extends SectAdapter<MainNewGoodsBean> {

	/**
	 * Starts at 0, so the text is visible until setFlag(1) is called.
	 */
	private int flag = 0;

	public Goods_NewAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	public void setFlag(int flag) {
		this.flag = flag;
		// Needed because getView is the only place that reads flag; without this call the rows on
		// screen keep the old mode.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_goods_new, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MainNewGoodsBean bean = getItem(position);
		// Set on every bind in both directions, because a recycled row may still carry the other
		// mode's visibility. Only 1 hides the text, so flag 2 shows it.
		int visibility = flag == 1 ? View.GONE : View.VISIBLE;
		holder.tv_name.setVisibility(visibility);
		holder.tv_price.setVisibility(visibility);
		holder.tv_name.setText(bean.getName());
		// The price string is shown as given, after a yuan sign.
		holder.tv_price.setText("¥" + bean.getPrice());
		imageLoad(holder.iv_icon, "http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_100);
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_price;
	}
}
