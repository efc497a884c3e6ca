/*
 * Creates a new delivery address or edits an existing one, depending on whether an AddressBean
 * arrives as the "bean" extra. The region comes back from CityMainDialogActivity under request
 * code 110 and is kept in four fields. The header's save button validates the form and posts
 * either newaddr or changeaddr. On success, the local AddressBean table is replaced by the
 * returned list before the screen closes; a refused reply opens login.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBeans;

public class OrderAddressAddActivity extends SectActivity {
	EditText et_username;
	EditText et_phone;
	EditText et_content;
	TextView et_city;
	/**
	 * Null means add mode; it is set once in onCreate and read through isAddAddress.
	 */
	private AddressBean addressBean;
	/**
	 * These are the region parts sent to the server. They are filled from the bean in edit mode or
	 * from the picker result, and stay null if neither supplies them.
	 */
	private String area, city, province, post;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_orderaddressadd);
		et_username = (EditText) findViewById(R.id.et_username);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_content = (EditText) findViewById(R.id.et_content);
		et_city = (TextView) findViewById(R.id.et_city);
		// Edit mode pre-fills the form and shows the region joined with dashes; province "A", city
		// "B" and area "C" display as "A-B-C".
		addressBean = (AddressBean) getIntent().getSerializableExtra("bean");
		if (addressBean != null) {
			et_username.setText(addressBean.getName());
			et_phone.setText(addressBean.getMobile());
			et_content.setText(addressBean.getAddr());
			et_city.setText(addressBean.getProvince()+"-"+addressBean.getCity()+"-"+addressBean.getArea());
			province=addressBean.getProvince();
			city=addressBean.getCity();
			area=addressBean.getArea();
			post=addressBean.getPost();
		}

	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.icon_back, 0, 0, 0);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setText("保存");
		btn_right.setTextSize(17.5f);
		btn_right.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		btn_right.setTextColor(Color.RED);
		// Saving is triggered only from this header button; saveAddress does all validation before
		// any request.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveAddress();

			}
		});

	}

	@Override
	public void onListener() {
		et_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The code 110 must match the request code checked in onActivityResult.
				startActivityForResult(CityMainDialogActivity.class, 110);
			}
		});

	}

	@Override
	public void onLoad() {
		// The title depends on addressBean having already been read in onCreate.
		if (isAddAddress()) {
			getHeaderCenter().setText("添加收货地址");
		} else {
			getHeaderCenter().setText("修改地址");
		}
	}

	private boolean isAddAddress() {
		return addressBean == null;
	}
	/**
	 * 验证手机格式
	 */
	private boolean isMobileNO(String mobiles) {
		// matches must cover the whole string: 11 digits made of a 1, then 3 to 9, then nine
		// digits. "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail.
		String telRegex = "1[3-9][0-9]{9}";

		return mobiles.matches(telRegex);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("address_debug",requestCode+"********"+resultCode);
		// The result code is not checked, so any returned Intent under 110 overwrites all four
		// region fields and the shown text.
		if (requestCode == 110 && data != null) {
			province=data.getStringExtra("sheng");
			city=data.getStringExtra("shi");
			area=data.getStringExtra("qu");
			post=data.getStringExtra("youbian");
			et_city.setText(province+"-"+city+"-"+area);
		}
	}

	public void saveAddress(){
		String name = et_username.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String address = et_content.getText().toString().trim();
		String shengshi =et_city.getText().toString().trim();
		// The checks run in order and stop at the first failure, so each tap shows only one
		// message; the format check runs only on a non-empty phone.
		if (TextUtils.isEmpty(name)){
			showText("名字不能为空");
			return;
		}
		if (TextUtils.isEmpty(phone)){
			showText("联系方式不能为空");
			return;
		}
		if (!isMobileNO(phone)){
			showText("请输入正确的手机号");
			return;
		}
		// Only the displayed region text is checked here; the request sends the province, city,
		// area and post fields instead.
		if (TextUtils.isEmpty(shengshi)){
			showText("省市区不能为空");
			return;
		}
		if (TextUtils.isEmpty(address)){
			showText("地址不能为空");
			return;
		}
		// The token comes from "SettingConfig" and the identity details from "UserConfig"; missing
		// values are sent as empty strings.
		SharedPreferences sp = getSharedPreferences("SettingConfig", Context.MODE_PRIVATE);
		String access_token = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
		SharedPreferences sp2 = getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
		String idCard = sp2.getString("idCard", "");
		String realName = sp2.getString("realName", "");
		// Only the add request sends idCard and realName; the edit request sends the existing
		// address id in their place.
		if (isAddAddress()) {
			//新建
			TypeToken<List<AddressBean>> tockenResult = new TypeToken<List<AddressBean>>() {};
			httpPost(HttpRequest.newaddr(access_token, name, phone, address, province, city, area, post, idCard, realName), false,
					new ResultMdBeans<AddressBean>(tockenResult) {
				@Override
				public void success_beans(int i, String s, final List<AddressBean> beans, boolean b) {
					if (i == 1) {
						// The local table is replaced and the screen closed only after the user
						// confirms the dialog.
						showAlertDialog("新建成功！", "确定", new DialogCallback() {
							@Override
							public void callback() {
								dbDeleteAll(AddressBean.class);
								dbSaveAll(beans);
								finish();
							}
						});

					} else {
						// A flag other than 1 shows the server message and opens the login screen.
						showText(s);
						Intent intent = new Intent(This, LoginModuleActivity.class);
						startActivity(intent);

					}

				}

				// A reply that cannot be parsed shows a failure dialog whose button only dismisses
				// it.
				@Override
				public void on_parse_failed(String s, String s1) {
					super.on_parse_failed(s, s1);
					showAlertDialog("新建失败！", "确定", new DialogCallback() {
						@Override
						public void callback() {

						}
					});
				}
			});
		}else {
			//修改地址
			TypeToken<List<AddressBean>> tockenResult = new TypeToken<List<AddressBean>>() {};
			// The edit path updates the address identified by the bean's id; its reply is handled
			// the same way as in add mode.
			httpPost(HttpRequest.changeaddr(addressBean.getId(), access_token, name, phone, address, province, city, area, post), false,
					new ResultMdBeans<AddressBean>(tockenResult) {
						@Override
						public void success_beans(int i, String s, final List<AddressBean> beans, boolean b) {
							if (i == 1) {
								showAlertDialog("新建成功！", "确定", new DialogCallback() {
									@Override
									public void callback() {
										dbDeleteAll(AddressBean.class);
										dbSaveAll(beans);
										finish();
									}
								});

							} else {
								showText(s);
								Intent intent = new Intent(This, LoginModuleActivity.class);
								startActivity(intent);

							}

						}

						@Override
						public void on_parse_failed(String s, String s1) {
							super.on_parse_failed(s, s1);
							showAlertDialog("新建失败！", "确定", new DialogCallback() {
								@Override
								public void callback() {

								}
							});
						}
					});
		}
	}
}
