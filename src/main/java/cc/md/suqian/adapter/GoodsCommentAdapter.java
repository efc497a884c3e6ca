/*
 * Shows product reviews: each GoodCommentBean fills a row with nickname, star rating, text, time
 * and a round avatar. A Holder stored in the row's tag limits view lookups to the first inflation.
 * Every bind rewrites all fields, so a reused row keeps nothing from its previous item.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.GoodCommentBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 商品评论
 */
public class GoodsCommentAdapter extends SectAdapter<GoodCommentBean> {

	public GoodsCommentAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_goodscomment, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			// The else branch depends on every recycled row having come from this method, so its
			// tag is always a Holder.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		GoodCommentBean bean = getItem(position);
		holder.tv_name.setText(bean.getNickname());
		// The int star value widens to float, so a star of 4 becomes a rating of 4.0.
		holder.ratingBar.setRating(bean.getStar());
		holder.tv_content.setText(bean.getContent());
		holder.tv_time.setText(bean.getCreatetime());
		// The avatar URL is the shop image base path plus the bean's img name, and default_80 is
		// passed as the fallback drawable.
		imageLoadRound(holder.iv_icon, "http://www.shop.example/f/d/" + bean.getImg(), R.drawable.default_80);
		return convertView;
	}

	/**
	 * Per-row cache of the five child views.
	 */
	private class Holder {
		ImageView iv_icon;
		TextView tv_name;
		RatingBar ratingBar;
		TextView tv_content;
		TextView tv_time;
	}
}
