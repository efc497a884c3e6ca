/*
 * Binds DiscountTicket items to item_coupons rows through a view holder. Name, amount, tag,
 * threshold, end time and sort_id are copied straight onto the row. A status of 0 picks the
 * background, label colour and type icon by coupon type; any other status uses one greyed
 * background and a gray label, while the icon still follows the type. Each branch sets every
 * styled property it uses, so a recycled row keeps none of the previous row's styling for them.
 */
package cc.md.suqian.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.DiscountTicket;
import cc.md.suqian.dictionary.CouponsMap;
import cc.md.suqian.main.R;

//优惠卷
public class CouponsAdapter extends SectAdapter<DiscountTicket> {

	public CouponsAdapter(Context context, AbsListView lv_conn) {
		super(context, lv_conn);
	}

	/**
	 * Child views of one coupon row, kept in the row's tag so recycled rows skip findViewById.
	 */
	private class Holder {
		TextView tv_shop;
		TextView tv_price;
		TextView tv_rule;
		TextView tv_use;
		TextView tv_time;
		TextView tv_couponsType;
		RelativeLayout layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		// A layout is inflated only when no recycled view is given.
		if (convertView == null) {
			h = new Holder();
			convertView = inflater.inflate(R.layout.item_coupons, null);
			h.tv_shop = (TextView) convertView.findViewById(R.id.tv_shop);
			h.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			h.tv_rule = (TextView) convertView.findViewById(R.id.tv_rule);
			h.tv_use = (TextView) convertView.findViewById(R.id.tv_use);
			h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			h.tv_couponsType = (TextView) convertView.findViewById(R.id.tv_couponsType);
			h.layout = (RelativeLayout) convertView.findViewById(R.id.layout_coupons);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}
		DiscountTicket ticket = getItem(position);
		h.tv_shop.setText(ticket.coupons.name);
		h.tv_price.setText("¥" + ticket.coupons.money);
		h.tv_use.setText(ticket.tag);
		// The threshold is placed between two fixed strings; for example, tiaojian 100 gives
		// "满100使用".
		h.tv_rule.setText("满" + ticket.coupons.tiaojian + "使用");
		h.tv_time.setText(ticket.endTime);
		h.tv_couponsType.setText(ticket.coupons.sort_id);
		// Only status 0 gets the coloured, per-type styling; every other status value goes to the
		// greyed branch.
		if (ticket.status == 0) {
			// The type is matched against the CouponsMap constants, and an unmatched type falls to
			// the last branch. TYPE_QC and that fallback share the ic_coupons_fl icon.
			if (ticket.coupons.type == CouponsMap.TYPE_QC) {
				h.layout.setBackgroundResource(R.drawable.img_coupons_qc);
				h.tv_use.setTextColor(getContext().getResources().getColor(R.color.coupons_text_qc));
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_fl, 0, 0, 0);
			} else if (ticket.coupons.type == CouponsMap.TYPE_SP) {
				h.layout.setBackgroundResource(R.drawable.img_coupons_sp);
				h.tv_use.setTextColor(getContext().getResources().getColor(R.color.coupons_text_sp));
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_sp, 0, 0, 0);
			} else if (ticket.coupons.type == CouponsMap.TYPE_XJ) {
				h.layout.setBackgroundResource(R.drawable.img_coupons_xj);
				h.tv_use.setTextColor(getContext().getResources().getColor(R.color.coupons_text_xj));
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_xj, 0, 0, 0);
			} else {
				h.layout.setBackgroundResource(R.drawable.img_coupons_jd);
				h.tv_use.setTextColor(getContext().getResources().getColor(R.color.coupons_text_jd));
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_fl, 0, 0, 0);
			}
		} else {
			// The greyed background and gray label are fixed here; only the icon varies, with the
			// same type-to-icon mapping as the active branch.
			h.layout.setBackgroundResource(R.drawable.img_coupons_yy);
			h.tv_use.setTextColor(Color.GRAY);
			if (ticket.coupons.type == CouponsMap.TYPE_QC) {
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_fl, 0, 0, 0);
			} else if (ticket.coupons.type == CouponsMap.TYPE_SP) {
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_sp, 0, 0, 0);
			} else if (ticket.coupons.type == CouponsMap.TYPE_XJ) {
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_xj, 0, 0, 0);
			} else {
				h.tv_couponsType.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_coupons_fl, 0, 0, 0);
			}
		}
		return convertView;
	}

}
