/*
 * Renders a cart list that mixes single goods rows (a Cart with a cartBean) and set rows (a Cart
 * whose cartBean is null, read through setBean). The quantity buttons and selection toggles in
 * each row change the backing Cart object in place. Each change then calls notifyDataSetChanged to
 * redraw and sends a broadcast with action "changeprice". Tick-box clicks add an extra keyed by
 * CartFragment's class name. getSelectIds reads the same list to collect ticked goods ids, and the
 * member goods shown inside a set row each open MallGoodsDetailActivity.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CarGoodsNewBean;
import cc.md.suqian.bean.Cart;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.bean.GoodsHandsel;
import cc.md.suqian.fragment.CartFragment;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;

import java.util.LinkedList;

import zlin.base.RootActivity;

public class CartListAdapter2 extends SectAdapter<Cart> {

	public CartListAdapter2(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public int getViewTypeCount() {
		// Two kinds must be declared so the list recycles a convertView only between rows of the
		// same kind; the holder casts in getView depend on this.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		Cart c = getDatas().get(position);
		// Type 0 is a goods row and type 1 a set row. A Cart without a cartBean is drawn as a set,
		// so its setBean must be non-null.
		return c.cartBean == null ? 1 : 0;
	}

	/**
	 * Returns the goods ids of every selected goods row, in list order. Set rows keep their
	 * ticks by sets_id and are left out. An empty cart gives an empty list, and duplicate ids are
	 * kept.
	 */
	public LinkedList<Long> getSelectIds() {
		LinkedList<Long> selectIds = new LinkedList<Long>();
		for (Cart cart : getDatas()) {
			if (cart.cartBean != null) {
				if (cart.cartBean.getSelected() == 1) {
					selectIds.add(Long.valueOf(cart.cartBean.getGoods_id()));
				}
			}
		}
		return selectIds;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The click handlers below capture this position and the values read during this bind, not
		// values read at click time.
		final Cart data = getDatas().get(position);
		final HolderGoods hg;
		HolderSets hs;
		if (getItemViewType(position) == 0) {// 普通商品
			final CartBean cartBean = data.cartBean;
			int select = cartBean.getSelected();
			// A layout is inflated only when no recycled view is offered; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				hg = new HolderGoods();
				convertView = inflater.inflate(R.layout.item_cartlist, null);
				hg.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				hg.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				hg.tv_price = (TextView) convertView.findViewById(R.id.tv_1);
				hg.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
				hg.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				hg.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
				hg.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
				hg.view_transion = convertView.findViewById(R.id.view_transion);
				hg.rl_count = (RelativeLayout) convertView.findViewById(R.id.rl_count);
				hg.ll_zengpin = (LinearLayout) convertView.findViewById(R.id.ll_zengpin);
				convertView.setTag(hg);
			} else {
				hg = (HolderGoods) convertView.getTag();
			}
			// The minus and plus handlers compute from this bind-time snapshot. For example, with
			// number 3, minus stores 2 and the redraw rebinds with count 2, so the next click
			// starts from 2.
			final int count = cartBean.getNumber();
			// The image URL is a fixed host prefix plus the goods image path, and default_100 is
			// used as the placeholder.
			imageLoad(hg.iv_icon, "http://img.mall.example/f/d/" + cartBean.getGoods().getImage(), R.drawable.default_100);
			hg.tv_title.setText(cartBean.getGoods().getName());
			hg.tv_price.setText("¥" + cartBean.getGoods().getPrice());
			hg.tv_call.setText("" + cartBean.getNumber());
			if (select == 1) {
				hg.iv_check.setImageResource(R.drawable.select_goods);
			} else {
				hg.iv_check.setImageResource(R.drawable.normal_goods);
			}

			// Gift rows are rebuilt on each bind. Clearing the container first stops a recycled
			// view from stacking the previous row's gifts on top of these.
			if (cartBean.getGoods().getGoodsHandsel() != null && cartBean.getGoods().getGoodsHandsel().size() > 0) {
				// This single params object is shared by every gift name. Width 0 with weight 1
				// lets the name fill the space that the "xN" count does not take.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				hg.ll_zengpin.removeAllViews();
				for (GoodsHandsel g : cartBean.getGoods().getGoodsHandsel()) {
					LinearLayout ll = new LinearLayout(getContext());
					ll.setOrientation(LinearLayout.HORIZONTAL);

					TextView tView = new TextView(getContext());
					tView.setSingleLine(true);
					tView.setText("【赠品】" + g.goods_name);
					tView.setLayoutParams(lp);

					TextView tView1 = new TextView(getContext());
					tView1.setText("x" + g.getGoods_count());
					ll.addView(tView);
					ll.addView(tView1);
					hg.ll_zengpin.addView(ll);
				}
				hg.ll_zengpin.setVisibility(View.VISIBLE);
			} else {
				hg.ll_zengpin.setVisibility(View.GONE);
			}
			// The divider shows only under the last row and must be hidden again on other rows,
			// because views are recycled.
			if (position == getDatas().size() - 1) {
				hg.view_transion.setVisibility(View.VISIBLE);
			} else {
				hg.view_transion.setVisibility(View.GONE);
			}
			hg.iv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// At a quantity of 1 the minus button does nothing and sends no broadcast, so
					// this button never takes the quantity below 1.
					if (count > 1) {
						getDatas().get(position).cartBean.setNumber(count - 1);
						notifyDataSetChanged();
						Intent intent = new Intent("changeprice");
						context.sendBroadcast(intent);
					}

				}
			});
			hg.iv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The plus button has no upper bound here.
					getDatas().get(position).cartBean.setNumber(count + 1);
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					context.sendBroadcast(intent);
				}
			});
			// Tapping the icon toggles selection exactly like the tick, but its broadcast carries
			// no CartFragment extra.
			hg.iv_icon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cartBean.getSelected() == 0) {
						cartBean.setSelected(1);
					} else {
						cartBean.setSelected(0);
					}
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					context.sendBroadcast(intent);
				}
			});
			hg.iv_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (cartBean.getSelected() == 0) {
						cartBean.setSelected(1);
					} else {
						cartBean.setSelected(0);
					}
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					// This extra, value 1, is what separates tick clicks from the other
					// "changeprice" broadcasts this adapter sends.
					intent.putExtra(CartFragment.class.getName(), 1);
					context.sendBroadcast(intent);
				}
			});

		} else {// 套装
			// Set row: the set's quantity, price, name and selection are plain fields on setBean.
			final CarGoodsNewBean.ResultSetsBean setsBean = data.setBean;
			if (convertView == null) {
				hs = new HolderSets();
				convertView = inflater.inflate(R.layout.item_taozhuang, null);
				hs.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				hs.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
				hs.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
				hs.rl_count = (RelativeLayout) convertView.findViewById(R.id.rl_count);
				hs.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
				hs.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				hs.tv_sorts_name = (TextView) convertView.findViewById(R.id.tv_sorts_name);
				hs.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
				convertView.setTag(hs);
			} else {
				hs = (HolderSets) convertView.getTag();
			}
			// Quantity and set price are shown as raw numbers, with no "¥" sign as goods rows
			// have.
			hs.tv_call.setText("" + setsBean.number);
			hs.tv_price.setText("" + setsBean.sets.price);
			hs.tv_sorts_name.setText(setsBean.sets.name);
			// Member views are rebuilt on every bind, so the container is cleared first to drop
			// those left in a recycled view.
			hs.ll_goods.removeAllViews();
			if (setsBean.selected == 1) {
				hs.iv_check.setImageResource(R.drawable.select_goods);
			} else {
				hs.iv_check.setImageResource(R.drawable.normal_goods);
			}
			// Each member of the set gets a freshly inflated row. Tapping it opens the detail
			// screen with goods_id passed as a String extra.
			for (final CarGoodsNewBean.ResultSetsBean.SetsBean.ListBean l : setsBean.sets.list) {
				View view = View.inflate(getContext(), R.layout.item_taozhuang_list, null);
				ImageView iv_ivon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
				imageLoad(iv_ivon, "http://img.mall.example/f/d/" + l.goods_image, R.drawable.default_100);
				tv_title.setText(l.goods_name);
				tv_price.setText("¥" + l.goods_price);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(), MallGoodsDetailActivity.class);
						intent.putExtra("goods_id", l.goods_id + "");
						getContext().startActivity(intent);

					}
				});
				hs.ll_goods.addView(view);
			}
			hs.iv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// As with goods rows, a set's quantity never drops below 1 through this
					// button.
					if (setsBean.number > 1) {
						getDatas().get(position).setBean.number = setsBean.number - 1;
						notifyDataSetChanged();
						Intent intent = new Intent("changeprice");
						context.sendBroadcast(intent);
					}

				}
			});
			hs.iv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getDatas().get(position).setBean.number = setsBean.number + 1;
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					context.sendBroadcast(intent);
				}
			});
			// Tapping the set name toggles selection like the tick, but without the CartFragment
			// extra.
			hs.tv_sorts_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (setsBean.selected == 0) {
						setsBean.selected = 1;
					} else {
						setsBean.selected = 0;
					}
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					context.sendBroadcast(intent);
				}
			});
			hs.iv_check.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (setsBean.selected == 0) {
						setsBean.selected = 1;
					} else {
						setsBean.selected = 0;
					}
					notifyDataSetChanged();
					Intent intent = new Intent("changeprice");
					intent.putExtra(CartFragment.class.getName(), 1);
					context.sendBroadcast(intent);
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the child views of item_cartlist in the row's tag so a recycled goods row skips
	 * findViewById.
	 */
	private class HolderGoods {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_price;
		TextView tv_call;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_check;
		View view_transion;
		RelativeLayout rl_count;
		LinearLayout ll_zengpin;
	}

	/**
	 * Caches the child views of item_taozhuang for set rows, stored in the tag the same way.
	 */
	private class HolderSets {
		ImageView iv_icon;
		TextView tv_title;
		TextView tv_price;
		TextView tv_call;
		ImageView iv_1;
		ImageView iv_2;
		ImageView iv_check;
		RelativeLayout rl_count;
		TextView tv_sorts_name;
		TextView tv_content;
		View view_transion;
		LinearLayout ll_goods;
	}
}
