/*
 * Fills each list row with a product that is awaiting or already has a review, showing its image,
 * its short name and a status icon chosen from the item's iscomment flag. When the icon is tapped,
 * the same flag decides whether the row opens the screen for writing a review or the list of
 * existing reviews for that product. Rows are recycled through a holder kept in each view's tag.
 */
package cc.md.suqian.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.main.CommentListActivity;
import cc.md.suqian.main.MineCommentActivity;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class UnCommentAdapter extends SectAdapter<CommentBean>
{

	public UnCommentAdapter(RootActivity context, AbsListView lv_list)
	{
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder holder = null;

		// A row is inflated and its views looked up only when no recycled view is passed in;
		// otherwise the holder stored in the tag is reused, so every recycled view's tag must hold
		// a Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_goodcommit, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}
		else
			holder = (Holder) convertView.getTag();

		final CommentBean bean = getItem(position);

		// Zero means not yet reviewed and shows the write icon; any other value shows the
		// view-reviews icon.
		if (bean.getIscomment() == 0)
			holder.iv_status.setImageResource(R.drawable.commit);
		else
			holder.iv_status.setImageResource(R.drawable.lookcommit);

		holder.tv_name.setText(bean.getGoods_subname());
		
		imageLoad(holder.iv_icon, "http://www.shop.example/f/d/"+bean.getGoods_images(),R.drawable.default_100);

		// The listener is set again on every bind and replaces the previous one, so a recycled row
		// opens the item now bound to it.
		holder.iv_status.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// The flag is read from the captured bean at tap time. For example, iscomment 0
				// sends the whole bean under order_uncomment, while iscomment 1 sends only the
				// goods id as a string, plus TAG set to mine.
				if (bean.getIscomment() == 0) {
					Intent intent = new Intent(getContext(), MineCommentActivity.class);
					intent.putExtra("order_uncomment", bean);
					getContext().startActivity(intent);
				}
				else {
					Intent intent = new Intent(getContext(), CommentListActivity.class);
					intent.putExtra("goods_id", "" + bean.getGoods_id());
					intent.putExtra("TAG", "mine");
					getContext().startActivity(intent);
				}
			}
		});

		return convertView;
	}

	private class Holder
	{
		ImageView	iv_icon;
		ImageView	iv_status;
		ImageView	iv_3;
		TextView	tv_1;
		TextView	tv_name;
		TextView	tv_date;
		TextView	tv_take;

	}

}
