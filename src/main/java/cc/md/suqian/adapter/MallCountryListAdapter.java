/*
 * Lists goods inside a shop with the item_mallcountry layout, showing a name, a yen price and an
 * image for each MainNewGoodsBean. The old-price view is hidden on every bind. Rows are recycled
 * through a Holder stored in the view tag.
 */
package cc.md.suqian.adapter;

import android.text.TextUtils;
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
 * 店内 商品列表
 */
public class MallCountryListAdapter extends SectAdapter<MainNewGoodsBean> {

	public MallCountryListAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(
					R.layout.item_mallcountry, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MainNewGoodsBean bean = getItem(position);
		// Hidden on each bind, so the old price stays hidden even on a recycled row.
		holder.tv_oldprice.setVisibility(View.GONE);
		// A null or empty price shows nothing rather than a bare "¥".
		if (!TextUtils.isEmpty(bean.getPrice())){
			// A price of "25" shows as "¥25".
			holder.tv_price.setText("¥" + bean.getPrice());
		} else {
			// The text is cleared here because a recycled row would otherwise keep the previous
			// item's price.
			holder.tv_price.setText("");
		}
		holder.tv_content.setText(bean.getName());
		// The bean's image path is joined to the fixed host prefix before loading.
		imageLoad(holder.iv_icon,
				"http://www.shop.example/f/d/" + bean.getImage(), R.drawable.default_80);


		return convertView;
	}


	private class Holder {
		ImageView iv_icon;
		TextView tv_price;
		TextView tv_oldprice;
		TextView tv_shoping;
		TextView tv_content;

	}
}
