/*
 * Shows second-level categories, where each row holds a title and a non-scrolling grid of its
 * third-level categories. Each inflated row gets its own MallTypeAdapter and grid click listener
 * once, and later binds only swap the grid data through setDatas. Tapping a grid cell opens
 * MallGoodsListActivity with that category's name and id.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.SortSecondBean;
import cc.md.suqian.bean.SortThirdBean;
import cc.md.suqian.main.MallGoodsListActivity;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;
import zlin.custom.NoScrollGridView;

/**
 * 二级分类，每行列出其三级分类
 */
public class SortSecondAdapter extends SectAdapter<SortSecondBean> {

	public SortSecondAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_sortsecond, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			NoScrollGridView grid = (NoScrollGridView) convertView.findViewById(R.id.grid);
			// One nested adapter per row view, kept in the holder so that recycling reuses it
			// instead of building a new one.
			holder.thirdAdapter = new MallTypeAdapter(context, grid);
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Reads the bean from the holder's adapter at click time, so after a rebind it
					// uses the row's current third-level list and not the list present at
					// inflation.
					SortThirdBean bean = holder.thirdAdapter.getDatas().get(position);
					Intent intent = new Intent(context, MallGoodsListActivity.class);
					intent.putExtra("title", bean.getName());
					intent.putExtra("sort_id", "" + bean.getId());
					context.startActivity(intent);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		SortSecondBean bean = getItem(position);
		holder.tv_title.setText(bean.getName());
		// Only the data of the nested adapter changes on rebind; the grid and its listener stay
		// the same.
		holder.thirdAdapter.setDatas(bean.getList());
		return convertView;
	}

	private class Holder {
		TextView tv_title;
		MallTypeAdapter thirdAdapter;
	}
}
