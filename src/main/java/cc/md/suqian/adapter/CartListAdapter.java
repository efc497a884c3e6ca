/*
 * Binds each CartBean to a cart row showing the item's name, price, quantity and a selection tick,
 * and lets the user change the quantity or toggle selection in place. Each change updates the
 * bean, calls notifyDataSetChanged so the rows rebind, and sends a "changeprice" broadcast through
 * the context so a receiver can recompute totals. Rows are recycled through a Holder stored in the
 * view's tag.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class CartListAdapter extends SectAdapter<CartBean> {

	public CartListAdapter(RootActivity context,AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the Holder from a recycled row. A fresh row is inflated, and its child views are
		// looked up once.
		Holder h = null;
		if (null == view) {
			h = new Holder();
			view = inflater.inflate(R.layout.item_cartlist, null);
			h.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
			h.tv_title = (TextView) view.findViewById(R.id.tv_title);
			h.tv_content = (TextView) view.findViewById(R.id.tv_content);
			h.tv_price = (TextView) view.findViewById(R.id.tv_1);
			h.tv_call = (TextView) view.findViewById(R.id.tv_call);
			h.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
			h.iv_2 = (ImageView) view.findViewById(R.id.iv_2);
			h.iv_check = (ImageView) view.findViewById(R.id.iv_check);
			h.view_transion = view.findViewById(R.id.view_transion);
			h.rl_count = (RelativeLayout) view.findViewById(R.id.rl_count);
			view.setTag(h);
		} else {
			h = (Holder) view.getTag();
		}
		final CartBean bean = getItem(position);
		GoodsBean good = bean.getGoods();
		// The click listeners below capture select and count, so they hold the values from bind
		// time. notifyDataSetChanged rebinds the row and refreshes them after each change.
		final int select = bean.getSelected();
		final int count = bean.getNumber();
		h.tv_call.setText(count+"");
		if (good != null) {
			h.tv_title.setText(good.getName()+"");
			h.tv_price.setText("¥ " + good.getPrice());
		}

		ImageView check = h.iv_check;
		if (select == 1) {
			check.setImageResource(R.drawable.select_goods);
		} else {
			check.setImageResource(R.drawable.normal_goods);
		}
		h.iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The minus button never takes the quantity below 1. At 3 a click sets 2; at 1 the
				// click does nothing and sends no broadcast.
				if (count > 1) {
					bean.setNumber(count - 1);
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					context.sendBroadcast(intent);
				}
			}
		});
		h.rl_count.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		// The plus button has no upper bound; each click adds one to the bound count and
		// broadcasts.
		h.iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.setNumber(count + 1);
				notifyDataSetChanged();
				Intent intent = new Intent("changeprice");
				context.sendBroadcast(intent);
			}
		});

		h.iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles selection: 0 becomes 1, and any other value becomes 0. The check image
				// below repeats this same toggle.
				if (select == 0) {
					bean.setSelected(1);
				} else {
					bean.setSelected(0);
				}
				notifyDataSetChanged();
				Intent intent = new Intent("changeprice");
				context.sendBroadcast(intent);
			}
		});
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (select == 0) {
					bean.setSelected(1);
				} else {
					bean.setSelected(0);
				}
				notifyDataSetChanged();
				Intent intent = new Intent("changeprice");
				context.sendBroadcast(intent);
			}
		});
		String url = "";
		if(good!=null){
			url = good.getImage();
		}
		// With no goods the path part is empty, so only the fixed base URL is passed;
		// R.drawable.default_100 is passed as the default image.
		imageLoad(h.iv_icon, "http://img.example/f/d/" + url, R.drawable.default_100);
		// The view_transion strip is shown only under the last row. For example, with 5 items only
		// position 4 shows it.
		if(position==getDatas().size()-1){
			h.view_transion.setVisibility(View.VISIBLE);
		}else{
			h.view_transion.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Holds the cached child views of one row, kept in the row's tag for reuse.
	 */
	private class Holder {
		ImageView iv_icon,iv_1, iv_2, iv_check;
		TextView tv_title, tv_content, tv_price, tv_call;
		View view_transion;
		RelativeLayout rl_count;
	}
}
