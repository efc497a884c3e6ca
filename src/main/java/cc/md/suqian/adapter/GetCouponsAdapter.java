/*
 * Lists CouponsBean items in the item_coupons layout. The status strings "1", "0" and "2" choose
 * the label text and background. For every status other than "2", the label gets a claim icon and
 * a click handler. The handler posts HttpRequest.getcoupons with the access token stored under
 * "UserConfig" and the coupon id. On success it shows the returned message, marks the bean "2" and
 * redraws, so the row then shows as claimed with no handler.
 */
package cc.md.suqian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CouponsBean;
import cc.md.suqian.bean.ShopBean;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;

import zlin.lane.cb.ResultMdString;

//优惠卷
public class GetCouponsAdapter extends SectAdapter<CouponsBean> {

	public GetCouponsAdapter(Context context, AbsListView lv_conn) {
		super(context, lv_conn);
	}

	private class Holder {
		TextView tv_shop;
		TextView tv_price;
		TextView tv_rule;
		TextView tv_use;
		TextView tv_time;
		TextView tv_right;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// A layout is inflated only when no recycled view is given; otherwise the holder comes
		// from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_coupons, null);
			holder.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
			holder.tv_right = (TextView) convertView.findViewById(R.id.tv_right);
			holder.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout_coupons);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final CouponsBean bean = getItem(position);

		// With no shop the text is set to empty, so a recycled row never shows another coupon's
		// shop.
		ShopBean shopBean = bean.getShop();
		if (shopBean != null) {
			holder.tv_shop.setText(shopBean.getName());
		} else {
			holder.tv_shop.setText("");
		}
		// The amount is shown as a bare number, with no "¥" sign.
		holder.tv_price.setText("" + bean.getMoney());

		// Statuses other than "0", "1" and "2" set neither the label text nor the background here.
		if ("1".equals(bean.getStatus())) {
			holder.tv_use.setText("可用");
			holder.layout.setBackgroundResource(R.drawable.notuse);
		} else if ("0".equals(bean.getStatus())) {
			holder.tv_use.setText("已过期");
			holder.layout.setBackgroundResource(R.drawable.outtime);
		} else if ("2".equals(bean.getStatus())) {
			holder.layout.setBackgroundResource(R.drawable.outtime);
			// Claimed rows lose the claim icon that a reused view may still show.
			holder.tv_use.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.tv_use.setText("已领取");
			holder.tv_use.setOnClickListener(null);
		}

		// The claim icon and click handler are set only for statuses other than "2"; a "2" row
		// drops the handler a reused view may still hold.
		if (!"2".equals(bean.getStatus())) {
			holder.tv_use.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.getyouhui, 0);

			holder.tv_use.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The token is read at click time, and an empty string is used when none is
					// stored.
					SharedPreferences sp = context.getSharedPreferences("UserConfig", Activity.MODE_PRIVATE);
					String access_tocken = sp.getString("access_token", "");

					httpPost(HttpRequest.getcoupons(access_tocken, "" + bean.getCoupons_id()), false, new ResultMdString() {

						@Override
						public void success_string(int active, String msg, String data, boolean isCache) {
							showText(msg);
							// The status becomes "2" only in memory and only after a successful
							// reply. The redraw then takes the claimed branch for this row.
							bean.setStatus("2");
							notifyDataSetChanged();
						}
					});
				}
			});
		}

		// Same threshold format as the coupon list; for example, tiaojian 50 gives "满50使用".
		holder.tv_rule.setText("满" + bean.getTiaojian() + "使用");
		holder.tv_time.setText("使用期限:" + bean.getEndTime());

		return convertView;
	}

}
