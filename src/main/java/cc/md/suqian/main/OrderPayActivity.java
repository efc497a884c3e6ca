/*
 * Shows an order passed in the Intent as the serializable "order" extra, and pays it through
 * PayService. onLoad writes the order number, the amount and a label for the payment method. The
 * pay button calls PayService.pay in the click handler with the method, number and price as
 * strings, and shows its result.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.OrderListBean;

import com.pay.PayService;

/**
 * 订单支付
 */
public class OrderPayActivity extends SectActivity {
	TextView tv_num, tv_price, tv_pay, tv_state;
	Button btn_pay;
	private OrderListBean bean;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("订单支付");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_pay = (TextView) findViewById(R.id.tv_pay);
		tv_state = (TextView) findViewById(R.id.tv_state);
		btn_pay = (Button) findViewById(R.id.btn_pay);
		bean = (OrderListBean) getIntent().getSerializableExtra("order");
	}

	@Override
	public void onListener() {
		btn_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// pay returns its result right away. true disables the button so this screen
				// cannot pay the order again; false leaves it enabled for another try.
				if (PayService.pay(bean.getPay(), "" + bean.getNumber(), "" + bean.getPrice())) {
					tv_state.setText("支付成功");
					showText("支付成功");
					btn_pay.setEnabled(false);
				} else {
					tv_state.setText("支付未完成");
					showText("支付未完成");
				}
			}
		});
	}

	@Override
	public void onLoad() {
		tv_num.setText("订单号：" + bean.getNumber());
		tv_price.setText("应付金额：¥" + bean.getPrice());
		// Method codes are matched without regard to case; any value other than alipay, unionpay
		// or nopay, including null, keeps the WeChat Pay label.
		String pay = "微信支付";
		if ("alipay".equalsIgnoreCase(bean.getPay())) {
			pay = "支付宝";
		} else if ("unionpay".equalsIgnoreCase(bean.getPay())) {
			pay = "银联";
		} else if ("nopay".equalsIgnoreCase(bean.getPay())) {
			pay = "货到付款";
		}
		tv_pay.setText("支付方式：" + pay);
	}
}
