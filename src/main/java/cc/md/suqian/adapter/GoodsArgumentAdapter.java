/*
 * Lists a product's properties as name/value rows built from PropertyBean items. A recycled row is
 * reused, but both text views are looked up again on every bind.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.PropertyBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 商品参数
 */
public class GoodsArgumentAdapter extends SectAdapter<PropertyBean> {

	public GoodsArgumentAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_goodsargument, null);
		}
		// No holder is kept, so each bind repeats both findViewById lookups.
		PropertyBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
		((TextView) convertView.findViewById(R.id.tv_value)).setText(bean.getValue());
		return convertView;
	}
}
