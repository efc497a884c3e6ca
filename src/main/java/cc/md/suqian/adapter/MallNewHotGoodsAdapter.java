/*
 * Lists the newest or hottest goods with the item_mallnewhotgoods layout, showing a price, a
 * struck-through old price, a name and an image for each GoodsBean. Rows are inflated once and
 * then recycled through a Holder kept in the view tag.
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
 * 最新 最热 商品列表
 *
 */
public class MallNewHotGoodsAdapter extends SectAdapter<GoodsBean> {

	public MallNewHotGoodsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_mallnewhotgoods,
					null);
			holder.iv_icon  = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_oldprice = (TextView) convertView.findViewById(R.id.tv_oldprice);
			holder.tv_shoping = (TextView) convertView.findViewById(R.id.tv_shoping);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GoodsBean bean = getItem(position);
		// Price and old price are shown exactly as the bean returns them, with no currency sign
		// added, unlike the other goods adapters.
		holder.tv_price.setText(bean.getPrice());
		holder.tv_oldprice.setText(bean.getOld_price());
		holder.tv_content.setText(bean.getName());
		// setFlags replaces the paint's flags with strike-through alone.
		holder.tv_oldprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线

		// The bean's image path is joined to the fixed host prefix, and default_80 is passed as
		// the drawable argument to imageLoad.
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
