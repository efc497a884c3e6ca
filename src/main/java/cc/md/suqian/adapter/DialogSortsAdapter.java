/*
 * Shows each GoodsSortBean as a titled group whose options are laid out as text chips in a
 * FlowLayout. Clicking a chip clears every option in that group, selects the clicked one and
 * redraws. It then passes the whole data list to the registered SortClickListener. Selection state
 * lives in the beans themselves, so the redraw reads it back to colour the chips.
 */
package cc.md.suqian.adapter;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.GoodsSortBean;
import cc.md.suqian.bean.GoodsSortDetailBean;
import cc.md.suqian.custom.FlowLayout;
import cc.md.suqian.main.R;

import java.util.ArrayList;
import java.util.List;

import zlin.base.RootActivity;

public class DialogSortsAdapter extends SectAdapter<GoodsSortBean> {

	/**
	 * Optional; when it is null, clicks still update the selection and redraw.
	 */
	private SortClickListener sortClickListener;

	public DialogSortsAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored. The chips are therefore
		// built from scratch each time and none are left over from another group.
		final Holder holder = new Holder();
		View view = inflater.inflate(R.layout.item_dialogsorts, null);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.gridView = (FlowLayout) view.findViewById(R.id.gridview);
		// The handlers read the group index from the holder to find which GoodsSortBean to change.
		holder.position = position;
		view.setTag(holder);

		final GoodsSortBean itemBean = getItem(position);
		List<GoodsSortDetailBean> sorts = itemBean.getList();
		// A null option list is treated as empty, so the row shows only its title. The click
		// handler, which calls getList again, can only run when chips exist.
		if (sorts == null) {
			sorts = new ArrayList<GoodsSortDetailBean>();
		}
		holder.tv_title.setText(itemBean.getName());

		for (int i = 0; i < sorts.size(); i++) {
			TextView tv_sort = new TextView(getContext());
			tv_sort.setGravity(Gravity.CENTER);
			tv_sort.setPadding(getPxs(10), getPxs(6), getPxs(10), getPxs(6));
			tv_sort.setText(sorts.get(i).getAttr_name().trim());
			// The option's index is stored as the chip's tag and read back as clickPos on click.
			tv_sort.setTag(i);
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
			params.setMargins(getPxs(6), getPxs(4), getPxs(6), getPxs(4));
			holder.gridView.addView(tv_sort, params);
			// A selected chip gets the filled shape with white text; the others get the outlined
			// shape with dark gray text.
			if (sorts.get(i).isSelect()) {
				tv_sort.setBackgroundResource(R.drawable.shape_corners_dialog_s);
				tv_sort.setTextColor(Color.WHITE);
			} else {
				tv_sort.setBackgroundResource(R.drawable.shape_corners_dialog_uns);
				tv_sort.setTextColor(getContext().getResources().getColor(R.color.gray_dark));
			}

			tv_sort.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing every option before selecting the clicked one keeps at most one
					// option selected per group. Other groups are left as they are.
					for (GoodsSortDetailBean bean : getItem(holder.position).getList()) {
						bean.setSelect(false);
					}
					int clickPos = (Integer) v.getTag();
					getItem(holder.position).getList().get(clickPos).setSelect(true);
					notifyDataSetChanged();
					if (sortClickListener != null) {
						sortClickListener.setSortClickListener(getDatas());
					}
				}
			});
		}

		return view;
	}

	/**
	 * Called after each chip click with the adapter's full list, so the receiver sees the
	 * selections of every group.
	 */
	public interface SortClickListener {
		public void setSortClickListener(List<GoodsSortBean> datas);
	}

	public void setSortClickListener(SortClickListener listener) {
		this.sortClickListener = listener;
	}

	private class Holder {
		TextView tv_title;
		FlowLayout gridView;
		int position;
	}
}
