/*
 * Shows a points-exchange item passed in the Intent as the serializable extra bean: its name,
 * points and image. The exchange button forwards the same bean to IntegrationOrderFillActivity.
 * onCreate reads the bean, and onLoad and the click handler use it, so the caller must supply that
 * extra.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.ExchangeBean;

/**
 * 积分商品详情
 */
public class IntegrationGoodsDetailActivity extends SectActivity {
	ImageView iv_image;
	TextView tv_name, tv_points;
	Button btn_exchange;
	private ExchangeBean bean;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("商品详情");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integration_goodsdetail);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_points = (TextView) findViewById(R.id.tv_points);
		btn_exchange = (Button) findViewById(R.id.btn_exchange);
		// Read here so it is ready before onLoad; a missing extra leaves it null.
		bean = (ExchangeBean) getIntent().getSerializableExtra("bean");
	}

	@Override
	public void onListener() {
		btn_exchange.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(This, IntegrationOrderFillActivity.class);
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onLoad() {
		tv_name.setText(bean.getGoods_name());
		// A bean with 500 points shows 积分 500.
		tv_points.setText("积分 " + bean.getPoints());
		// Uses the same image base URL and placeholder drawable as the set list.
		imageLoad(iv_image, "http://www.shop.example/f/d/" + bean.getGoods_image(), R.drawable.default_100);
	}
}
