/*
 * Supplies the grid cells for mall sort categories. Each cell shows the sort's image, fetched from
 * a fixed URL prefix plus the bean's image name, with default_80 passed to imageLoad. Tapping a
 * cell opens the goods list, with the sort name as title and its id as a string extra.
 */
package cc.md.suqian.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.MallNewSortBean;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/*商城分类列表*/
public class MallNewSortsAdapter extends SectAdapter<MallNewSortBean> {
	public MallNewSortsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Only a new cell is inflated and looked up; a recycled cell reuses the ImageView kept in
		// its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_mainshop_global_mall, null);
			holder.iv_icon = ((ImageView) convertView.findViewById(R.id.iv_icon));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final MallNewSortBean bean = getItem(position);
		imageLoad(holder.iv_icon, "http://www.mall.example/f/d/" + bean.getImage(), R.drawable.default_80);

		// The listener is set again on every bind, so a recycled cell opens the sort it shows now,
		// through the captured final bean.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, MallGoodsListActivity.class);
				intent.putExtra("title",bean.getName());
				intent.putExtra("sort_id",""+bean.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView iv_icon;
	}
}
