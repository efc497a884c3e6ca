/*
 * Manages the saved address list and lets the user pick the active address. Each onResume
 * refetches the list and marks as selected the address whose id is stored under "id" in
 * "SettingConfig". Tapping a row stores that row's id and closes the screen. The local AddressBean
 * table is rewritten from the server reply, and again from the adapter in onPause, so a selection
 * made just before finish is persisted.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.OrderAddresListAdapter;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class OrderAddressListActivity extends SectActivity {
	ListView lv;
	private OrderAddresListAdapter addresListAdapter;
	private List<AddressBean> addressBeans;
	/**
	 * Defaults to 1 when no id has been stored.
	 */
	private int selectedAddressId;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activty_orderaddreslist);
		lv = (ListView) findViewById(R.id.lv);
		addresListAdapter=new OrderAddresListAdapter(This,lv);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("地址管理");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_add, 0);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the add screen with no bean extra, so it runs in add mode; coming back
				// here triggers onResume and a refetch.
				startActivity(OrderAddressAddActivity.class);
			}
		});


	}

	@Override
	public void onListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Status 1 marks the selected row; every row is reset to 0 first, so only the
				// tapped row stays marked.
				for (AddressBean addressBean:addresListAdapter.getDatas()
					 ) {
					addressBean.setStatus(0);
				}
				addresListAdapter.getDatas().get(position).setStatus(1);

				SharedPreferences sp = getSharedPreferences("SettingConfig", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				// commit writes synchronously, so the id is stored before finish; onResume reads
				// the same key.
				editor.putInt("id",addresListAdapter.getDatas().get(position).getId());
				editor.commit();
				addresListAdapter.notifyDataSetChanged();
				finish();

			}
		});

	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences("SettingConfig", Context.MODE_PRIVATE);
		String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
		selectedAddressId = sp.getInt("id", 1);
		TypeToken<List<AddressBean>> tockenResult = new TypeToken<List<AddressBean>>() {};
		httpPost(HttpRequest.addrlist(access_token), false, new ResultMdBeans<AddressBean>(tockenResult) {
			@Override
			public void success_beans(int i, String s, List<AddressBean> beans, boolean b) {
				if (i == 1) {
					dbDeleteAll(AddressBean.class);
					// With several addresses, any whose id matches the stored id gets status 1,
					// and if none matches, the first one is chosen. A stored 5 with ids 3, 7, 9
					// selects 3; a stored 7 selects 7. Other rows keep the status the server sent.
					if (beans!=null&&beans.size()>1){
						boolean selectedFound=false;
						for (AddressBean addressBean:beans
							) {
							if (selectedAddressId==addressBean.getId()){
								addressBean.setStatus(1);
								selectedFound=true;
							}
						}
						if (selectedFound==false){
							beans.get(0).setStatus(1);
						}
					}else if (beans!=null&&beans.size()==1){
						// A single address is always the selected one; a null or empty list gets
						// nothing marked.
						beans.get(0).setStatus(1);
					}
					laneBase.dbSaveAll(beans);
					addresListAdapter.setDatas(beans);
				}  else {
					showText(s);
					Intent intent = new Intent(This, LoginModuleActivity.class);
					startActivity(intent);

				}
			}
		});

	}

	@Override
	public void onPause() {
		super.onPause();
		//数据库更新
		dbDeleteAll(AddressBean.class);
		// Writes the adapter's rows, including status changes from a tap, back into the local
		// table.
		dbSaveAll(addresListAdapter.getDatas());
	}
}
