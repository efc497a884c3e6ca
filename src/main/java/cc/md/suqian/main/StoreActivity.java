/*
 * Shows a list of stores near the user, with pull-to-refresh and load-more on a RefreshLayout,
 * each page fetched with HttpRequest.storelist. onCreate reads longitude and latitude strings from
 * the "LOCAL" preferences, and onLoad builds the adapter and fetches page 1. onListener opens
 * MallDetailActivity for a tapped item and wires the refresh, which fetches page 1 again after
 * 2000 ms. The field page is shared by the refresh handler, onLoad and the load-more listener
 * installed by setloading.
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
import cc.md.suqian.adapter.StoreAdapter;
import cc.md.suqian.bean.SuperMarketBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class StoreActivity<T> extends SectActivity {
    private ListView lv;
    RefreshLayout refresh;
    private String longitude;
    private String latitude;
    private StoreAdapter adapter;
    /**
     * Next page for load-more: it stays 1 until a first page of 20 or more items arrives, then
     * becomes 2, and it rises by one after each successful load-more.
     */
    private int page=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        getID();
        refresh.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);
        // The coordinates stay strings and go into the request unchanged; if never stored they are
        // empty strings and the request is still sent with them.
        SharedPreferences prefers = getSharedPreferences("LOCAL",MODE_PRIVATE);
        longitude = prefers.getString("longitude","");
        latitude = prefers.getString("latitude","");
    }

    private void getID() {
        lv = (ListView) findViewById(R.id.lv);
        refresh = (RefreshLayout) findViewById(R.id.swipe_layout);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("社区便利");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onInit() {
        super.onInit();


    }

    @Override
    public void onListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item at the clicked position is cast to SuperMarketBean and sent as the
                // "shop" extra. For this putExtra overload to compile, the bean must be
                // Serializable or Parcelable.
                SuperMarketBean bean = (SuperMarketBean) adapter.getItem(position);
                Intent intent =new Intent(This,MallDetailActivity.class);
                intent.putExtra("shop",bean);
                startActivity(intent);
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts 2000 ms after the pull, so the spinner shows at least that
                // long. It always asks for page 1 and replaces the list with setDatas rather than
                // appending.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TypeToken<List<SuperMarketBean>> tocken =new TypeToken<List<SuperMarketBean>>(){};
                        httpPost(HttpRequest.storelist(1,longitude,latitude),true,new ResultMdBeans<SuperMarketBean>(tocken) {
                            @Override
                            public void success_beans(int code, String msg, List<SuperMarketBean> beans, boolean progEnable) {
                                adapter.setDatas(beans);
                                // More than 19 items (20 or more) counts as a full first page:
                                // load-more is switched on and page moves to 2. With fewer items
                                // load-more is switched off.
                                if(adapter.getDatas().size()>19){
                                    setloading();
                                    page=2;
                                }else
                                    refresh.setOnLoadListener(null);
                                refresh.setRefreshing(false);
                            }

                            // Both failure overrides run the base handling first, then stop the
                            // spinner so a failed refresh does not leave it spinning.
                            @Override
                            public void on_parse_failed(String reason, String describe) {
                                super.on_parse_failed(reason, describe);
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String reason) {
                                super.on_web_failed(code, reason);
                                refresh.setRefreshing(false);
                            }
                        });
                    }
                },2000);
            }
        });

    }

    @Override
    public void onLoad() {
        // The adapter is created here with the list view; the item click and the refresh handlers
        // read it, so they depend on this having run.
        adapter = new StoreAdapter(This,lv);
        TypeToken<List<SuperMarketBean>> tocken =new TypeToken<List<SuperMarketBean>>(){};
        httpPost(HttpRequest.storelist(1,longitude,latitude),true,new ResultMdBeans<SuperMarketBean>(tocken) {
            @Override
            public void success_beans(int code, String msg, List<SuperMarketBean> beans, boolean progEnable) {
                adapter.setDatas(beans);
                // Same 20-item test as the refresh handler, but with fewer items no load listener
                // is installed here and none is removed.
                if(adapter.getDatas().size()>19){
                    setloading();
                    page=2;
                }
            }
        });
    }
    /**
     * Installs the load-more listener. Each trigger waits 2000 ms, requests the current page,
     * appends the result with addDatas and advances page. Example: after a 20-item first page,
     * page is 2, so the first load-more fetches page 2 and leaves page at 3.
     */
    public void setloading(){
        refresh.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        TypeToken<List<SuperMarketBean>> tocken =new TypeToken<List<SuperMarketBean>>(){};
                        httpPost(HttpRequest.storelist(page,longitude,latitude),true,new ResultMdBeans<SuperMarketBean>(tocken) {
                            @Override
                            public void success_beans(int code, String msg, List<SuperMarketBean> beans, boolean progEnable) {
                                adapter.addDatas(beans);
                                // page only advances on success, so after a failed load the next
                                // trigger asks for the same page again.
                                page++;
                                refresh.setLoading(false);
                            }

                            // Every outcome calls setLoading(false), so the load indicator stops
                            // whether the request succeeds, fails to parse or fails on the
                            // network.
                            @Override
                            public void on_parse_failed(String reason, String describe) {
                                super.on_parse_failed(reason, describe);
                                refresh.setLoading(false);
                            }

                            @Override
                            public void on_web_failed(String code, String reason) {
                                super.on_web_failed(code, reason);
                                refresh.setLoading(false);
                            }
                        });
                    }
                },2000);

            }
        });
    }
}
