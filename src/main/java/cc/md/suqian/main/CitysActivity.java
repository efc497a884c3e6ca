/*
 * Lets the user pick a city, either from a server-supplied list or from a device-located city. A
 * Baidu `LocationClient` is created in `onCreate`, configured and started in `onLoad`, and stopped
 * in `onStop` or once a fix arrives. `MyLocationListener` writes the located city into
 * `tv_address`. Both choices store the city under "city" in the "LOCAL" preferences. Only the
 * located city also returns a result to the caller.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.CitysAdapter;
import cc.md.suqian.bean.CityBean;
import cc.md.suqian.util.HttpRequest;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

/**
 * 选择城市
 */
public class CitysActivity extends SectActivity {
	private LocationClientOption.LocationMode locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
	/**
	 * GCJ-02 coordinate system for reported positions.
	 */
	private String coorType = "gcj02";
	ListView lv;
	TextView tv_address;
	private CitysAdapter citysAdapter;
	public MyLocationListener mMyLocationListener;
	private LocationClient mLocationClient;
	/**
	 * Result code returned only when the located city is chosen; list picks finish without setting
	 * a result.
	 */
	public final int RESULTCODE=200;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citys);
		lv=(ListView) findViewById(R.id.lv);
		tv_address=(TextView) findViewById(R.id.tv_address);
		citysAdapter=new CitysAdapter(This, lv);
		
		/** 百度定位 */
		mLocationClient = new LocationClient(getApplication());
		mMyLocationListener = new MyLocationListener();
		// Registered in `onCreate`, but nothing is delivered until `onLoad` starts the client.
		mLocationClient.registerLocationListener(mMyLocationListener);
	}
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		getHeaderLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("选择城市");
		
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.close, 0);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPreferences preferences=getSharedPreferences("LOCAL", MODE_PRIVATE);
				SharedPreferences.Editor editor= preferences.edit();
				// Position indexes the adapter's current data list, so that list must be the one
				// shown in the ListView.
				editor.putString("city", citysAdapter.getDatas().get(position).getName());
				// `commit` writes synchronously, so the value is saved before `finish` runs.
				editor.commit();
				finish();
			}
		});
		tv_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences preferences=getSharedPreferences("LOCAL", MODE_PRIVATE);
				SharedPreferences.Editor editor= preferences.edit();
				// Trimming strips the leading space added by the location listener; before any fix
				// this saves whatever text the view started with.
				editor.putString("city", tv_address.getText().toString().trim());
				editor.commit();
				Intent data = new Intent();
				data.putExtra("local", tv_address.getText().toString().trim());
				setResult(RESULTCODE,data);
				finish();
			}
		});
	}
	@Override
	public void onLoad() {
		initLocation();
		// Options must be set before `start` for them to apply to this session.
		mLocationClient.start();

		TypeToken<List<CityBean>> tocken = new TypeToken<List<CityBean>>(){};
		httpPost(HttpRequest.getcitys(), true, new ResultMdBeans<CityBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<CityBean> beans, boolean progEnable) {
				// Replaces the list contents with the server's cities each time the screen loads.
				citysAdapter.setDatas(beans);
			}
		});
	}
	@Override
	protected void onStop() {
		// Stops updates when the screen leaves view. Because `onLoad` starts the client again,
		// this relies on `onLoad` running again on return if updates are wanted.
		mLocationClient.stop();
		super.onStop();
	}
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(locationMode);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType(coorType);//可选，默认gcj02，设置返回的定位结果坐标系

		// A 1000 ms span makes the client report repeatedly, once a second, until one of the stop
		// conditions in the listener is hit.
		int span=1000;

		option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的

		option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要

		option.setOpenGps(true);//可选，默认false,设置是否使用gps

		option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果

		option.setIgnoreKillProcess(true);//可选，默认false，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死

		option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要

		option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”

		option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要poi结果，可以在BDLocation.getPoiList里得到
		mLocationClient.setLocOption(option);
	}

	/** 定位 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Empty city results leave the previous text in place.
			if(!TextUtils.isEmpty(location.getCity())){
				tv_address.setText(" "+location.getCity());
			}
			// 拿到定位结果(GPS、网络、离线)后停止定位
			if (location.getLocType() == BDLocation.TypeGpsLocation) {
				mLocationClient.stop();
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
				mLocationClient.stop();
			}else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
				mLocationClient.stop();
			}
		}
	}
}
