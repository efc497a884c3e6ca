/*
 * Shows home page modules, each one a title and an icon taken from a MainModuleBean. Rows are
 * inflated once from item_main_module and recycled with a Holder in the tag. Items are cast to
 * MainModuleBean, so the list must hold only that type.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.MainModuleBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class MainModuleAdapter<T> extends SectAdapter<T> {

	public MainModuleAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_main_module,
					null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		MainModuleBean bean = (MainModuleBean) getItem(position);
		holder.tv_title.setText(bean.getTitle());
		// getImage gives a drawable resource id, which is set as the view's background rather than
		// its image content, so nothing is loaded over the network.
		holder.iv_icon.setBackgroundResource(bean.getImage());

		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
	
	}
}
