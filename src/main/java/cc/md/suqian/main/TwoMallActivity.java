/*
 * Hub screen with three grids. The first shows at most three supermarkets from marketlist, the
 * second at most three stores from storelist, both using the "LOCAL" coordinates. The third holds
 * three fixed service entries built locally. Taps on the first two grids open MallDetailActivity
 * with the tapped bean, taps on the service grid only show a message, and the two layouts open the
 * full supermarket and store lists. The header's right text shows the stored city on every resume
 * and is also set from the "local" extra of a result coming back with code 200.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.R;
import cc.md.suqian.adapter.TwoMallAdapter;
import cc.md.suqian.bean.SuperMarketBean;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBeans;

public class TwoMallActivity extends SectActivity {

	
	NoScrollGridView grid_supermarket,grid_bianli,grid_fuwu;
	RelativeLayout layout_shequ,layout_supermarket;
	Button btn_left,btn_title;
	TextView btn_right;
	/**
	 * Compared with the result code in onActivityResult. The request code 100 used when opening
	 * CitysActivity is never checked.
	 */
	public final int RESULTCODE = 200;
	private String longitude,latitude;
	TwoMallAdapter superAdapter,bianliAdapter,fuwuAdapter;
	
	private void getID() {
		grid_supermarket = (NoScrollGridView)findViewById(R.id.grid_supermarket);
		grid_bianli = (NoScrollGridView)findViewById(R.id.grid_bianli);
		grid_fuwu = (NoScrollGridView)findViewById(R.id.grid_fuwu);
		layout_shequ = (RelativeLayout)findViewById(R.id.layout_shequ);
		layout_supermarket = (RelativeLayout)findViewById(R.id.layout_supermarket);
		// The header buttons are looked up directly here, and onCreate sets the title and both
		// click handlers.
		btn_left = (Button)findViewById(R.id.header_left);
		btn_title = (Button)findViewById(R.id.header_title);
		btn_right = (TextView)findViewById(R.id.header_right);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twomall);
		getID();

		btn_title.setText("O2O商城");
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(CitysActivity.class, 100);
			}
		});
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Each adapter is bound to its own grid. The click handlers take SuperMarketBean items
		// from the matching adapter.
		superAdapter=new TwoMallAdapter(This,grid_supermarket);
		bianliAdapter=new TwoMallAdapter(This,grid_bianli);
		fuwuAdapter=new TwoMallAdapter(This,grid_fuwu);

		SharedPreferences sp =getSharedPreferences("LOCAL",MODE_PRIVATE);
		longitude=sp.getString("longitude","");
		latitude=sp.getString("latitude","");
	}
		
	@Override
	public void onListener() {
		grid_supermarket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuperMarketBean data=superAdapter.getItem(position);
				Intent intent=new Intent(This,MallDetailActivity.class);
				intent.putExtra("shop",data);
				startActivity(intent);

			}
		});
		grid_bianli.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SuperMarketBean data=bianliAdapter.getItem(position);
				Intent intent=new Intent(This,MallDetailActivity.class);
				intent.putExtra("shop",data);
				startActivity(intent);
			}
		});
		grid_fuwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every service entry gets the same fixed message; no screen is opened.
				showText("即将上线  敬请期待");
			}
		});
		layout_supermarket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SupermarketActivity.class);
			}
		});
		layout_shequ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(StoreActivity.class);

			}
		});
	}
	
	@Override
	public void onLoad() {
	// One token serves both requests, because both results parse as lists of SuperMarketBean.
	TypeToken<List<SuperMarketBean>> tocken=new TypeToken<List<SuperMarketBean>>(){};
	httpPost(HttpRequest.marketlist(1,longitude,latitude), false, new ResultMdBeans<SuperMarketBean>(tocken) {
		@Override
		public void success_beans(int code, String msg, List<SuperMarketBean> datas, boolean isDataEnabled) {
			// Caps the grid at three entries. Sizes 0 to 2 are shown as they are; for 5 items only
			// indices 0, 1 and 2 are kept. A null list leaves the adapter unchanged.
			if (datas!=null&&datas.size()<3){
				superAdapter.setDatas(datas);
			}else if (datas!=null){
				List<SuperMarketBean> beans=new ArrayList<>();
				beans.add(datas.get(0));
				beans.add(datas.get(1));
				beans.add(datas.get(2));
				superAdapter.setDatas(beans);
			}

		}
		@Override
		public void on_parse_failed(String code, String json) {
			super.on_parse_failed(code, json);
		}

		@Override
		public void on_web_failed(String code, String json) {
			super.on_web_failed(code, json);
		}
	});
		// Same cap of three as the supermarket grid above, applied to the storelist result.
		httpPost(HttpRequest.storelist(1,longitude,latitude), true, new ResultMdBeans<SuperMarketBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<SuperMarketBean> datas, boolean isDataEnabled) {
				if (datas!=null&&datas.size()<3){
					bianliAdapter.setDatas(datas);
				}else if (datas!=null){
					List<SuperMarketBean> beans=new ArrayList<>();
					beans.add(datas.get(0));
					beans.add(datas.get(1));
					beans.add(datas.get(2));
					bianliAdapter.setDatas(beans);
				}

			}
			@Override
			public void on_parse_failed(String code, String json) {
				super.on_parse_failed(code, json);
			}

			@Override
			public void on_web_failed(String code, String json) {
				super.on_web_failed(code, json);
			}
		});

		List<SuperMarketBean>beans=new ArrayList<>();
		SuperMarketBean bean1=new SuperMarketBean();
		bean1.setName("票务");
		bean1.setLogo("drawable://" + R.drawable.piaowu);
		SuperMarketBean bean2=new SuperMarketBean();
		bean2.setName("医疗");
		bean2.setLogo("drawable://" + R.drawable.yiliao);
		SuperMarketBean bean3=new SuperMarketBean();
		bean3.setName("旅行");
		bean3.setLogo("drawable://" + R.drawable.lvxing);
		beans.add(bean1);
		beans.add(bean2);
		beans.add(bean3);
		fuwuAdapter.setDatas(beans);
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp=This.getSharedPreferences("LOCAL",MODE_PRIVATE);
		// Falls back to an empty string when no city is stored; the value is trimmed before it is
		// shown.
		String location=sp.getString("city", "");
		Log.d("devtwo", "==onResume==city>" + location);
		// Android calls onActivityResult before onResume, so the stored city shown here replaces
		// any text that the result has just set.
		btn_right.setText(location.trim());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULTCODE) {
			String location= data.getStringExtra("local");
			Log.d("devtwo", "==onActivityResult==location>" + location);
			// A missing "local" extra becomes an empty string, so trim() has a value to work on.
			if (location==null){
				location="";
			}
			btn_right.setText(location.trim());
		}
	}
}
