/*
 * Binds each OrderListBean to an order row showing date, paid amount, item count, a status label
 * picked from the numeric status string, and up to three goods thumbnails. The status label also
 * acts as the row's action button, and its click handler parses the status again. Status 1 opens
 * OrderPayActivity with the order. Status 3 asks for confirmation, then posts a receive request
 * with the token cached at construction. Status 4 opens UnCommentActivity with the goods list.
 * Rows are recycled through the Holder tag.
 */
package cc.md.suqian.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.main.OrderPayActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.UnCommentActivity;
import cc.md.suqian.util.HttpRequest;

import java.io.Serializable;
import java.util.List;

import zlin.base.DialogCallback;
import zlin.base.RootActivity;
import zlin.lane.cb.ResultMdString;

public class MineOrdersAdapter extends SectAdapter<OrderListBean> {
	SharedPreferences sp;
	/**
	 * Read once in the constructor from the "UserConfig" preferences, so a token stored later is
	 * not seen by this adapter instance. A missing key yields the empty string.
	 */
	final String access_tocken;

	public MineOrdersAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
		sp = getContext().getSharedPreferences(
				"UserConfig", Context.MODE_PRIVATE);
		access_tocken = sp.getString("access_token", "");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_mine_orders, null);
			holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
			holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
			holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);

			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final OrderListBean bean = getItem(position);

		holder.tv_date.setText("下单时间 ： " + bean.getCreatetime());
		holder.tv_1.setText("实付款： ¥ " + bean.getPrice());
		holder.tv_count.setText("共" + bean.getCount()+"件商品");

		// getStatus() is a string parsed here and again on click, so a null or non-numeric value
		// makes parseInt throw. Any number other than -1 and 1 to 9 falls to the default label,
		// and both -1 and 6 show the cancelled text.
		switch (Integer.parseInt(bean.getStatus())) {
		case -1:
			holder.tv_status.setText("已取消");
			break;
		case 1:
			holder.tv_status.setText("去付款");
			break;
		case 2:
			holder.tv_status.setText("未发货");
			break;
		case 3:
			holder.tv_status.setText("确认收货");
			break;
		case 4:
			holder.tv_status.setText("评价晒单");
			break;
		case 5:
			holder.tv_status.setText("已完成");//已成功交易
			break;
		case 6:
			holder.tv_status.setText("已取消");
			break;
		case  7 : 
			holder.tv_status.setText("已申请退货");
			break;
		case  8 :
			holder.tv_status.setText("已同意退货");
			break;
		case 9 :
			holder.tv_status.setText("已成功退货");
			break;
		default:
			holder.tv_status.setText("数据异常");
			break;
		}

		final List<CommentBean> list = bean.getGoodslist();
		
		// All three thumbnails are made visible first, because a recycled row may have hidden some
		// of them for an order with fewer goods.
		holder.iv_1.setVisibility(View.VISIBLE);
		holder.iv_2.setVisibility(View.VISIBLE);
		holder.iv_3.setVisibility(View.VISIBLE);
		
		// Only the first three goods get images. An order of five goods shows goods 0 to 2, while
		// an order of two hides the third slot with INVISIBLE, which keeps its space in the
		// layout.
		if (list.size() >= 3) {
			imageLoad(holder.iv_1,
					"http://www.mall-images.example/f/d/" + list.get(0).getGoods_images(), R.drawable.default_100);
			imageLoad(holder.iv_2,
					"http://www.mall-images.example/f/d/" + list.get(1).getGoods_images(), R.drawable.default_100);
			imageLoad(holder.iv_3,
					"http://www.mall-images.example/f/d/" + list.get(2).getGoods_images(), R.drawable.default_100);
		} else if (list.size() == 2){
			imageLoad(holder.iv_1,
					"http://www.mall-images.example/f/d/" + list.get(0).getGoods_images(), R.drawable.default_100);
			imageLoad(holder.iv_2,
					"http://www.mall-images.example/f/d/" + list.get(1).getGoods_images(), R.drawable.default_100);
			holder.iv_3.setVisibility(View.INVISIBLE);
		} else if (list.size() == 1){
			imageLoad(holder.iv_1,
					"http://www.mall-images.example/f/d/" + list.get(0).getGoods_images(), R.drawable.default_100);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
		} else {
			holder.iv_1.setVisibility(View.INVISIBLE);
			holder.iv_2.setVisibility(View.INVISIBLE);
			holder.iv_3.setVisibility(View.INVISIBLE);
		}
		// A new listener is set on every bind so that it captures this row's bean, replacing the
		// one a recycled view held. Statuses other than 1, 3 and 4 do nothing on click.
		holder.tv_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (Integer.parseInt(bean.getStatus())) {
				case 1: // 去付款
					Intent intent =new Intent(context,OrderPayActivity.class);
					intent.putExtra("order", bean);
					context.startActivity(intent);
					break;
				case 3: // 确认收货
					showAlertDialog("确认收货会把钱支付给商家，确认您是否已经收货？","确认收货", "返回", new DialogCallback() {
						@Override
						public void callback() {
							// The id becomes a string by appending an empty string. A successful
							// response only shows the server message; the bean and its label are
							// left unchanged here.
							httpPost(HttpRequest.receive(access_tocken, bean.getId()+""),true, new ResultMdString() {
								@Override
								public void success_string(int code, String msg, String result,
										boolean progEnable) {
									showText(msg);
								}

								@Override
								public void on_parse_failed(String reason, String describe) {
									super.on_parse_failed(reason, describe);
								}

								@Override
								public void on_web_failed(String code, String reason) {
									super.on_web_failed(code, reason);
									showText("网络错误");
								}
							});
						}
					});
					break;
				case  4:
					Intent intent_bean = new Intent(getContext(), UnCommentActivity.class);
					// The cast to Serializable selects the serializable-extra overload of
					// putExtra, and it throws at runtime if the list object is not serializable.
					intent_bean.putExtra("orderlist", (Serializable) bean.getGoodslist());
					getContext().startActivity(intent_bean);
					break;
				default:
					break;
				}
			}
		});
		return convertView;
	}

	private class Holder {
		ImageView iv_1, iv_2, iv_3;
		TextView tv_date, tv_count, tv_1,tv_status;
	}

}
