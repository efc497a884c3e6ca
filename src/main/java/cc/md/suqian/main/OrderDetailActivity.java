/*
 * Shows one order, received through the intent under the key "orderList", and offers the next
 * action that fits its status. onCreate binds the views in getID, reads the order with its address
 * and goods list, then calls initData to fill every section once. onListener wires the pay radios,
 * the goods row and the two buttons. The status string, parsed as an integer, sets the header text
 * and button labels in initData and also decides what a btn_2 tap does. The pay radio listener
 * writes the chosen code back into the same order object that is later passed on with an intent.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.AddressBean;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.OrderListBean;
import cc.md.suqian.util.HttpRequest;

import com.login.LoginModuleActivity;

import java.io.Serializable;
import java.util.List;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdString;

public class OrderDetailActivity extends SectActivity {
    ImageView iv_1,iv_2,iv_3;
	TextView tv_num,tv_name,tv_name1,tv_phone,tv_address,tv_date,tv_detail,
	tv_number,tv_count,tv_2,tv_yunfei,tv_shuifei,tv_youhui,tv_zong,tv_right,tv_beizhu,tv_company,tv_content;
	RadioGroup radiogroup;
	RadioButton radio1,radio2,radio3,radio4;
	RelativeLayout layout_1,layout_2;
	Button btn_1,btn_2;
	OrderListBean bean;
	AddressBean addressBean;
	List<CommentBean> goodslist;
	/**
	 * Pay code chosen by the radio listener. It starts at the code radio1 selects, but the status
	 * 1 tap reads the order's own value, not this field.
	 */
	String pay="weixin";
	
	private void getID(){
		layout_2 = (RelativeLayout) findViewById(R.id.layout_2);
		// 按钮
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);

		// 订单编号部分
		tv_num = (TextView) findViewById(R.id.tv_num);

		// 收货人部分
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name1 = (TextView) findViewById(R.id.tv_name1);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_address = (TextView) findViewById(R.id.tv_address);

		// 商品费用
		tv_right = (TextView) findViewById(R.id.tv_right);
		tv_youhui = (TextView) findViewById(R.id.tv_youhui);
		tv_yunfei = (TextView) findViewById(R.id.tv_yunfei);
		tv_shuifei = (TextView) findViewById(R.id.tv_shuifei);
		tv_zong = (TextView) findViewById(R.id.tv_zong);

		// 支付方式
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		radio4 = (RadioButton) findViewById(R.id.radio4);
		radio3 = (RadioButton) findViewById(R.id.radio3);

		// 商品信息
		iv_1 = (ImageView) findViewById(R.id.iv_1);
		iv_2 = (ImageView) findViewById(R.id.iv_2);
		iv_3 = (ImageView) findViewById(R.id.iv_3);
		tv_count = (TextView) findViewById(R.id.tv_count);

		// 备注部分
		tv_beizhu = (TextView) findViewById(R.id.tv_beizhu);

		// 总费用部分
		tv_2 = (TextView) findViewById(R.id.tv_2);

		// 物流部分
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_company = (TextView)findViewById(R.id.tv_company);
		tv_number = (TextView) findViewById(R.id.tv_number);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		layout_1 = (RelativeLayout) findViewById(R.id.layout_1);
	}
	
	
    @Override
    public void onCreate(Bundle b) {
    	super.onCreate(b);
		setContentView(R.layout.activity_orderdetail);
		getID();
		// The intent must carry an OrderListBean under "orderList". If the extra is absent, bean
		// is null and the next line throws.
		bean = (OrderListBean) getIntent().getSerializableExtra("orderList");
		// The address may be null; initData then hides layout_1 instead of filling the receiver
		// fields.
		addressBean = bean.getAddr();
		goodslist = bean.getGoodslist();
    	initData();
    }
    
    /**
     * btn_1 is made visible and the pay radios hidden first, so each case only changes what
     * differs. Status 1 shows the radios again, and statuses 1 and 2 keep btn_1. A status outside
     * the switch, such as 0, keeps these defaults and leaves the header and btn_2 text unchanged.
     * A non-numeric status throws NumberFormatException.
     */
    private void initData(){
    	btn_1.setVisibility(View.VISIBLE);
		radiogroup.setVisibility(View.GONE);
		switch (Integer.parseInt(bean.getStatus())) {
		case 1:
			getHeaderCenter().setText("待付款");
			btn_2.setText("去结算");
			radiogroup.setVisibility(View.VISIBLE);
			break;
		case 2:
			getHeaderCenter().setText("未发货");
			btn_2.setText("等待发货");
			break;
		case 3:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("待收货");
			btn_2.setText("确认收货");
			break;
		case 4:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("待评价");
			btn_2.setText("评价晒单");
			break;
		case 5:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("已完成");
			btn_2.setText("已完成");
			break;
		case -1:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("已取消");
			btn_2.setText("已取消");
			break;
		case 6:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("已取消");
			btn_2.setText("已取消");
			break;
		// 订单退货部分
		case 7:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("已申请退货");
			btn_2.setText("已申请退货");
			break;
		case 8:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("已同意退货");
			btn_2.setText("已同意退货");
			break;
		case 9:
			btn_1.setVisibility(View.GONE);
			getHeaderCenter().setText("已成功退货");
			btn_2.setText("已成功退货");
			break;
		}

		tv_2.setText("¥" + bean.getPrice());
		tv_date.setText("下单时间：" + bean.getCreatetime());
		tv_num.setText("订单号：" + bean.getNumber());

		// The total is rebuilt from the goods lines, not read from the order: count times unit
		// price for each line. For example, 2 at "9.50" plus 1 at "3" gives 22.0, and the double
		// is concatenated as is, so it shows as 22.0. An unparsable price throws.
		double sum = 0.00;
		for (CommentBean comment : bean.getGoodslist()) {
			sum = sum + comment.getCount()
					* Double.parseDouble(comment.getPrice());
		}
		tv_zong.setText("总价：¥" + sum + "");
		tv_youhui.setText("优惠：¥" + bean.getCouponMoney() + "");
		tv_beizhu.setText( bean.getRemark());
		tv_shuifei.setText("税费：¥" + bean.getTaxes() + "");
		tv_yunfei.setText("运费：¥" + bean.getFare());

		if (addressBean != null) {
			tv_name.setText(addressBean.getName());
			tv_phone.setText(addressBean.getMobile());
			tv_address.setText(addressBean.getProvince()
					+ addressBean.getCity() + addressBean.getArea()
					+ addressBean.getAddr());
		} else {
			layout_1.setVisibility(View.GONE);
		}

		// At most three goods images are shown. Unused slots become INVISIBLE, which keeps their
		// space, so a two-line order fills iv_1 and iv_2 and hides only iv_3. tv_count uses the
		// order's own count field, which can differ from the number of lines.
		int size = goodslist.size();
		tv_count.setText("共" + bean.getCount() + "件商品");
		if (size >= 3) {
			imageLoad(iv_1, "http://www.shop.example/f/d/" + goodslist.get(0).getGoods_images(),
					R.drawable.default_100);
			imageLoad(iv_2, "http://www.shop.example/f/d/" + goodslist.get(1).getGoods_images(),
					R.drawable.default_100);
			imageLoad(iv_3, "http://www.shop.example/f/d/" + goodslist.get(2).getGoods_images(),
					R.drawable.default_100);
		} else if (size == 2) {
			imageLoad(iv_1, "http://www.shop.example/f/d/" + goodslist.get(0).getGoods_images(),
					R.drawable.default_100);
			imageLoad(iv_2, "http://www.shop.example/f/d/" + goodslist.get(1).getGoods_images(),
					R.drawable.default_100);
			iv_3.setVisibility(View.INVISIBLE);
		} else if (size == 1) {
			imageLoad(iv_1, "http://www.shop.example/f/d/" + goodslist.get(0).getGoods_images(),
					R.drawable.default_100);
			iv_2.setVisibility(View.INVISIBLE);
			iv_3.setVisibility(View.INVISIBLE);
		} else {
			iv_1.setVisibility(View.INVISIBLE);
			iv_2.setVisibility(View.INVISIBLE);
			iv_3.setVisibility(View.INVISIBLE);
		}
	
	//支付方式
	if(Integer.parseInt(bean.getStatus())!=1){
	// For any status other than 1, the pay method is only shown as text in tv_right. An unknown or
	// null code leaves tv_right as laid out.
	if(bean.getPay()!=null){
		if(bean.getPay().equalsIgnoreCase("weixin")){
			tv_right.setText("微信支付");
		}else if(bean.getPay().equalsIgnoreCase("alipay")){
			tv_right.setText("支付宝");
		}else if(bean.getPay().equalsIgnoreCase("unionpay")){
			tv_right.setText("银联");
		}else if(bean.getPay().equalsIgnoreCase("nopay")){
			tv_right.setText("货到付款");
		}
	}
	}else if(bean.getPay()!=null){
		// For status 1, the stored code preselects a radio instead. The "nopay" code has no radio,
		// so it is shown as text and no radio is checked.
		if(bean.getPay().equalsIgnoreCase("weixin")){
			radio1.setChecked(true);
		}else if(bean.getPay().equalsIgnoreCase("alipay")){
			radio2.setChecked(true);
		}else if(bean.getPay().equalsIgnoreCase("unionpay")){
			radio4.setChecked(true);
		}else if(bean.getPay().equalsIgnoreCase("nopay")){
			tv_right.setText("货到付款");
		}
	}
	
		// Carrier codes "1" to "4" map to fixed carrier names. Any other value, null included,
		// leaves tv_company unchanged, because equals is called on the literal.
		if("1".equals(bean.getDelivery_company())){
			tv_company.setText("物流公司：京东");
		}else if("2".equals(bean.getDelivery_company())){
			tv_company.setText("物流公司：顺丰");
		}else if("3".equals(bean.getDelivery_company())){
			tv_company.setText("物流公司：韵达");
		}else if("4".equals(bean.getDelivery_company())){
			tv_company.setText("物流公司：圆通");
		}
	
		// Without a tracking number, the detail line is hidden too, even if post text exists. The
		// setText below still runs, but its view stays gone.
		if(!TextUtils.isEmpty(bean.getDelivery_id())){
			tv_number.setText("物流单号："+bean.getDelivery_id());
		}else{
			tv_number.setVisibility(View.GONE);
			tv_detail.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(bean.getPost())){
			tv_detail.setText("物流详情："+bean.getPost());
		}
		
		// Without an invoice title, the content line is hidden as well, so a content value alone
		// is never shown.
		if(!TextUtils.isEmpty(bean.getInvoice_title())){
			tv_name1.setText("抬头："+bean.getInvoice_title());
		}else{
			tv_name1.setVisibility(View.GONE);
			tv_content.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(bean.getInvoice_content())){
			tv_content.setText("内容："+bean.getInvoice_content());
		}		
    }

    @Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		// Puts the back icon on the left header button after the base header setup.
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);  
	}
	
    @Override
	public void onLoad() {
		
	}

	@Override
	public void onListener() {
		// Each of the three handled radios writes its code into both pay and the order. The third
		// one stores its code even after the warning, and the status 1 tap then refuses it. Any
		// other checked id changes nothing.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId==R.id.radio1){
					pay ="weixin";
					bean.setPay(pay);
				}else if(checkedId==R.id.radio2){
					pay ="alipay";
					bean.setPay(pay);
				}else if(checkedId==R.id.radio4){
					pay="unionpay";
					showText("该支付方式不可用");
					bean.setPay(pay);
				}
			}
		});
		
		layout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the list screen with the whole order under "orderlist".
				Intent intent = new Intent(This, OrderListActivity.class);
				intent.putExtra("orderlist", bean);
				startActivity(intent);
			}
		});
		
		btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only statuses 1, 3 and 4 act. The other cases are empty, so a tap on, for
				// example, the "等待发货" label of status 2 does nothing.
				switch (Integer.parseInt(bean.getStatus())) {
				case 0:

					break;
				case -1:

					break;
				case 1:
					// This checks the bean's pay method: the radio checked for a stored method is
					// set before the radio listener exists, so the field `pay` may not follow it.
					if(TextUtils.equals("unionpay", bean.getPay())){
						showText("请选择其他支付方式");
					}else{
						Intent intent = new Intent(This, OrderPayActivity.class);	
						intent.putExtra("order", bean);
						startActivity(intent);
					}
					break;
				case 2:

					break;
				case 3:
					// The token is read from the UserConfig preferences on each tap and is empty
					// if no token is stored.
					final String Token = This.getSharedPreferences(
							"UserConfig", MODE_PRIVATE)
							.getString("access_token", "");

					showAlertDialog("确认收货会把钱支付给商家，确认您是否已经收货？", "确认收货", "返回",
							new DialogCallback() {

								@Override
								public void callback() {
									httpPost(
											HttpRequest.receive(Token,bean.getId()+""),
											true, new ResultMdString() {

												@Override
												public void success_string(int ret_id, String ret_msg,
														String result, boolean progEnable) {
													// A ret_id of 1 only shows the message; the screen
													// stays as it is and its status is not refreshed.
													// Any other ret_id shows the message and opens the
													// login screen.
													if (ret_id == 1) {
														showText(ret_msg);
													} else {
														showText(ret_msg);
														Intent intent = new Intent(This,
																LoginModuleActivity.class);
														startActivity(intent);
													}
												}

												@Override
												public void on_parse_failed(String code,
														String error) {
													super.on_parse_failed(code,
															error);
												}

												@Override
												public void on_web_failed(String code,
														String error) {
													// Keeps the base failure handling and adds a network
													// error message.
													super.on_web_failed(code,
															error);
													showText("网络错误");
												}
											});
								}
							});

					break;
				case 4:
					Intent intent_bean = new Intent(getContext(),
							UnCommentActivity.class);
					// Only the goods list is passed on, cast to Serializable under "orderlist".
					// The list instance that getGoodslist returns must really be serializable, or
					// putExtra fails at runtime.
					intent_bean.putExtra("orderlist",(Serializable)bean.getGoodslist());
					getContext().startActivity(intent_bean);
					break;
				case 5:
					break;
					
				//退款退货部分
				case 7:

					break;
				case 8:

					break;
				case 9:

					break;
				case 6:

					break;
				}
			}
		});
		
		btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("您确认取消此订单？", "确定", "取消", new DialogCallback() {
					@Override
					public void callback() {
						// Unlike confirm receipt, a successful cancel closes this screen; any
						// other ret_id opens login. No failure callbacks are overridden here, so
						// network and parse errors get only ResultMdString's default handling.
						String access_tocken = getSharedPreferences(
								"UserConfig", MODE_PRIVATE).getString(
								"access_token", "");
						httpPost(
								HttpRequest.cancelorder(
										bean.getId(),access_tocken), true,
								new ResultMdString() {

										@Override
										public void success_string(int ret_id, String ret_msg,String result, boolean progEnable) {
										if (ret_id == 1) {
												showText(ret_msg);
												finish();
											} else {
												showText(ret_msg);
												Intent intent = new Intent(This,LoginModuleActivity.class);
												startActivity(intent);
											}
										}
								});
					}
				});

			}
		});        
	}
}
