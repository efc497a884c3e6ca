/*
 * Lists saved addresses, marking the one with status 1 as the default through a different left
 * icon, and offers edit and delete on each row. Edit opens OrderAddressAddActivity with the bean.
 * Delete asks for confirmation and posts a delete request. On success it drops the bean from the
 * adapter's list and from laneBase, promotes the first remaining address if no default is left,
 * and rewrites the stored addresses from the in-memory list.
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
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.main.OrderAddressAddActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import java.util.List;

import zlin.base.DialogCallback;
import zlin.base.RootActivity;
import zlin.lane.cb.ResultMdString;

public class OrderAddresListAdapter extends SectAdapter<AddressBean> {

	public OrderAddresListAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_myaddress, null);
			holder.iv_check = (TextView) convertView.findViewById(R.id.iv_check);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.btn_update = (ImageView) convertView.findViewById(R.id.btn_1);
			holder.btn_del = (ImageView) convertView.findViewById(R.id.btn_2);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		final AddressBean bean =  getItem(position);
		
		holder.tv_name.setText(bean.getName());
		holder.tv_phone.setText(bean.getMobile());
		// Province, city and area are joined with dashes, but the street part is appended to the
		// area with no separator, for example "P-C-A12 Road".
		holder.tv_address.setText(bean.getProvince() + "-" +
							bean.getCity() + "-" + bean.getArea() + 
							bean.getAddr());
		
		if (bean.getStatus() == 1) {
			holder.iv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_remeber, 0, 0, 0);
		} else {
			holder.iv_check.setCompoundDrawablesWithIntrinsicBounds(R.drawable.normal_goods, 0, 0, 0);
		}
		
		
		holder.btn_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, OrderAddressAddActivity.class);
				intent.putExtra("bean", bean);
				context.startActivity(intent);
			}
		});
		holder.btn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("您确定要删除这条地址吗", "确定", "取消", new DialogCallback() {

					@Override
					public void callback() {
						// The token is read when the user confirms, from the "SettingConfig"
						// preferences under MyKey.SP_KEY_ACCESS_TOKEN, falling back to the empty
						// string.
						SharedPreferences sp = context.getSharedPreferences("SettingConfig", Context.MODE_PRIVATE);
						String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN,"");
						httpPost(HttpRequest.deleteaddr(access_token, bean.getId()),true, new ResultMdString() {
							@Override
							public void success_string(int code, String msg, String result,
									boolean progEnable) {
								// The in-memory list is updated before the default check below, so
								// that check only sees the addresses that remain.
								getDatas().remove(bean);
								laneBase.dbDelete(bean);
								List<AddressBean> beans = getDatas();
								if (beans != null && getDatas() != null) {
									boolean hasDefault = false;
									for (AddressBean addressBean : beans) {
										if (addressBean.getStatus() == 1) {
											hasDefault = true;
										}
									}
									
									// If the deleted address was the default, the first remaining
									// one is promoted. Deleting the default of three addresses
									// marks the former second one as the new default. If the list
									// is now empty, nothing is promoted.
									if (!hasDefault) {
										if (beans.size() > 0) {
											beans.get(0).setStatus(1);
											getDatas().get(0).setStatus(1);
										}
									}
									// The stored address table is cleared and rewritten from the
									// in-memory list, so the promoted default is persisted as
									// well.
									laneBase.dbDeleteAll(AddressBean.class);
									laneBase.dbSaveAll(beans);
								}
								// Redraws the list with the row removed and the new default icon
								// shown.
								notifyDataSetChanged();
								showText(msg);
							}
						});
					}

				});
			}
		});
		
		return convertView;

	}

	private class Holder {
		TextView iv_check;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_address;
		ImageView btn_update,btn_del;
	}

}
