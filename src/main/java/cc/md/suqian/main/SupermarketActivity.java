/*
 * Lists chain supermarkets for the coordinates stored in the "LOCAL" preferences. onCreate reads
 * longitude and latitude, and onLoad creates the adapter and posts the page-1 request.
 * Pull-to-refresh posts page 1 again after a delay and replaces the list. Only when a first page
 * holds 20 or more items does setloading install the load-more listener, which posts page `page`,
 * appends the result and advances `page`. Tapping a row opens MallDetailActivity with that row's
 * bean as the "shop" extra.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.R;
import cc.md.suqian.adapter.SuperMarketAdapter;
import cc.md.suqian.bean.SuperMarketBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class SupermarketActivity <T> extends SectActivity {

	RefreshLayout refresh;
	private SuperMarketAdapter adapter;
	private ListView lv;
	private String longitude,latitude;
	/**
	 * Next page for load-more; set to 2 once a first page with 20 or more items arrives.
	 */
	private int page=1;

	private void getID() {
		lv = (ListView)findViewById(R.id.lv);
		refresh = (RefreshLayout)findViewById(R.id.swipe_layout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supermarket);
		getID();
		refresh.setColorScheme(R.color.home_textselectcolor,R.color.app_green,R.color.app_fen);
		SharedPreferences sp=getSharedPreferences("LOCAL",MODE_PRIVATE);
		// A missing location gives empty strings, and these are sent to marketlist unchanged.
		longitude=sp.getString("longitude","");
		latitude=sp.getString("latitude","");
	}

	@Override
	protected void initialHeader(Button btn_left,Button btn_title, Button btn_right){
		super.initialHeader(btn_left,btn_title,btn_right);
		btn_title.setText("连锁超市");
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onListener() {
		refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The anonymous TypeToken subclass keeps the generic type
						// List<SuperMarketBean>, so the parser can build a typed list.
						TypeToken<List<SuperMarketBean>> tocken = new TypeToken<List<SuperMarketBean>>(){};
						httpPost(HttpRequest.marketlist(1,longitude,latitude), false, new ResultMdBeans<SuperMarketBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<SuperMarketBean> datas, boolean isDataEnabled) {
								// Relies on the adapter made in onLoad, so a refresh before onLoad
								// has run would find it null.
								adapter.setDatas(datas);
								// More than 19 items is taken as a full page. Example: 20 items
								// turns on load-more with page = 2, while 15 items leaves
								// load-more off.
								if (adapter.getDatas().size()>19){
									setloading();
									page=2;
								}
								refresh.setRefreshing(false);
							}
							@Override
							public void on_parse_failed(String code, String json) {
								super.on_parse_failed(code, json);
								refresh.setRefreshing(false);
							}

							@Override
							public void on_web_failed(String code, String json) {
								super.on_web_failed(code, json);
								refresh.setRefreshing(false);
							}
						});
					}
				},2000);
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter and is cast to SuperMarketBean before it goes in
				// the intent.
				SuperMarketBean datas=(SuperMarketBean) adapter.getItem(position);
				Intent intent=new Intent(This,MallDetailActivity.class);
				intent.putExtra("shop",datas);
				startActivity(intent);
			}
		});

	}
	
	@Override
	public void onLoad() {
		// The adapter is created here and not in onCreate, and both the refresh and click handlers
		// depend on it.
		adapter=new SuperMarketAdapter(This,lv);
		TypeToken<List<SuperMarketBean>> tocken = new TypeToken<List<SuperMarketBean>>(){};
		httpPost(HttpRequest.marketlist(1,longitude,latitude), true, new ResultMdBeans<SuperMarketBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<SuperMarketBean> datas, boolean isDataEnabled) {

				adapter.setDatas(datas);
				if (adapter.getDatas().size()>19){
					setloading();
					page=2;
				}
			}
		});
	}
	/**
	 * Called only after a first page has more than 19 items, so load-more is never wired up for
	 * short lists.
	 */
	public void setloading(){
		refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				refresh.postDelayed(new Runnable() {
					@Override
					public void run() {
						TypeToken<List<SuperMarketBean>> tocken = new TypeToken<List<SuperMarketBean>>(){};
						httpPost(HttpRequest.marketlist(page,longitude,latitude), true, new ResultMdBeans<SuperMarketBean>(tocken) {
							@Override
							public void success_beans(int code, String msg, List<SuperMarketBean> datas, boolean isDataEnabled) {
								adapter.addDatas(datas);
								// Advances only on success; after a failure the same page is asked
								// for on the next load.
								page++;
								refresh.setLoading(false);
							}
							@Override
							public void on_parse_failed(String code, String json) {
								super.on_parse_failed(code, json);
								refresh.setLoading(false);
							}

							@Override
							public void on_web_failed(String code, String json) {
								super.on_web_failed(code, json);
								refresh.setLoading(false);
							}
						});
					}
				},2000);
			}
		});
	}
}
