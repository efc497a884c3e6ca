/*
 * Lists what an order contains, where each Cart entry is either a single goods item (cartBean set)
 * or a goods set (setBean). Two view types stop the list from handing a row of one kind to the
 * other kind. Single goods use item_orderlist. Sets use a header row whose LinearLayout is
 * refilled on every bind, with one item_orderlist child per goods in the set.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CarGoodsNewBean;
import cc.md.suqian.bean.Cart;
import cc.md.suqian.bean.CartBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class OrderFillListAdapter extends SectAdapter<Cart> {

	public OrderFillListAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (0 and 1), because the
		// list keeps its recycled views grouped by type.
		return 2;
	}

	// 0: single goods, 1: goods set
	@Override
	public int getItemViewType(int position) {
		Cart cart = getDatas().get(position);
		// Any entry without a cartBean is treated as a set, so setBean must be non-null in that
		// case.
		if (cart.cartBean != null) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Cart cart = getDatas().get(position);
		if (getItemViewType(position) == 0) {
			CartBean goods = cart.cartBean;
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_orderlist, null);
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				// The price is written into the view whose id is tv_count. The quantity then shows
				// as, for example, "X2".
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_count);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			imageLoad(holder.iv_icon, "http://www.mall-images.example/f/d/" + goods.getGoods()
					.getImage(), R.drawable.default_100);
			holder.tv_title.setText(goods.getGoods().getName());
			holder.tv_price.setText("¥ " + goods.getGoods().getPrice());
			holder.tv_num.setText(  "X"  + goods.getNumber());

		}else {
			CarGoodsNewBean.ResultSetsBean setsBean = cart.setBean;
			HolderSets holder;
			if (convertView == null) {
				holder = new HolderSets();
				convertView = inflater.inflate(R.layout.item_orderlist_taozhuang, null);

				holder.tv_sorts_name = (TextView) convertView.findViewById(R.id.tv_sorts_name);
				holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
				holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
				holder.ll_goods = (LinearLayout) convertView.findViewById(R.id.ll_goods);

				convertView.setTag(holder);
			} else {
				holder = (HolderSets) convertView.getTag();
			}

			holder.tv_sorts_name.setText(setsBean.sets.name);
			holder.tv_price.setText(setsBean.sets.price+"");
			holder.tv_num.setText("X "  + setsBean.number);
			// Children from the previous bind are cleared first. Without this, a recycled set row
			// would pile up goods views; rebinding a 3-item set row for a 2-item set would show 5
			// entries.
			holder.ll_goods.removeAllViews();
			//遍历套装中的每一项
			for (CarGoodsNewBean.ResultSetsBean.SetsBean.ListBean l :setsBean.sets.list) {
				// Child rows are inflated fresh on each bind and are not recycled. Their quantity
				// view is hidden because the set's count is shown once in the header.
				View view = View.inflate(getContext(), R.layout.item_orderlist, null);
				ImageView iv_ivon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				TextView tv_price = (TextView) view.findViewById(R.id.tv_count);
				TextView tv_num = (TextView) view.findViewById(R.id.tv_num);

				imageLoad(iv_ivon, "http://www.mall-images.example/f/d/" +l.goods_image, R.drawable.default_100);
				tv_title.setText(l.goods_name);
				tv_price.setText( "¥"+l.goods_price);
				tv_num.setVisibility(View.GONE);

				holder.ll_goods.addView(view);
			}

		}
		return convertView;
	}
	public class HolderSets {
		TextView tv_sorts_name,tv_price,tv_num;
		LinearLayout ll_goods;
	}
	private class Holder {
		ImageView iv_icon;
		TextView tv_title,tv_price,tv_num;
	}

}
