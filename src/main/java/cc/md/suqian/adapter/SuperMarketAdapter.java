/*
 * Turns each item into a store row with a logo image, name, a phone line, an address line and the
 * distance, reusing rows through the Holder tag. Items are cast to SuperMarketBean whatever T is,
 * so a list of any other type throws ClassCastException when a row is bound.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.SuperMarketBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class SuperMarketAdapter<T> extends SectAdapter<T> {

	public SuperMarketAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_supermarket, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView) convertView.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView) convertView.findViewById(R.id.tv_3);
			holder.tv_juli = (TextView) convertView.findViewById(R.id.tv_juli);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		SuperMarketBean bean = (SuperMarketBean) getItem(position);
		holder.tv_1.setText(bean.getName());
		holder.tv_2.setText("电话： " + bean.getPhone());
		// The address line is addr directly followed by area, and the distance text is taken
		// unchanged from the bean.
		holder.tv_3.setText("地址： " + bean.getAddr() + bean.getArea());
		holder.tv_juli.setText(bean.getDistance());
		// The image URL is the fixed host prefix followed by the bean's logo path.
		imageLoad(holder.iv_image, "http://www.mall-images.example/f/d/" + bean.getLogo(), R.drawable.default_100);
		return convertView;

	}

	private class Holder {
		ImageView iv_image;
		TextView tv_1, tv_2, tv_3, tv_juli;
	}

}
