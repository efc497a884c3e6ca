/*
 * Shows a pull-to-refresh list of coupons fetched from the maincoupons request. onCreate binds the
 * list and refresh views, onLoad builds the adapter and fills it once, and onListener wires a
 * refresh that repeats the same request after a two-second delay. Both paths parse a non-empty
 * response into CouponsBean items and replace the adapter's contents. An empty response leaves the
 * shown list as it was. The refresh path uses the adapter that onLoad creates, so it depends on
 * onLoad having run first.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.GetCouponsAdapter;
import cc.md.suqian.bean.CouponsBean;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultString;

public class GetYouHuiActivity extends SectActivity {
    ListView lv;
    RefreshLayout refresh;
    List<CouponsBean> couponsBeans;
private GetCouponsAdapter adapter;
    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("优惠券");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_youhui);
        lv = (ListView) findViewById(R.id.lv);
        refresh = (RefreshLayout) findViewById(R.id.refresh);
        // The three colours cycle through the refresh spinner while a reload is running.
        refresh.setColorSchemeResources(R.color.home_textselectcolor,
                R.color.app_green,
                R.color.app_fen);
    }

    @Override
    public void onListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request starts only after a 2000 ms delay, so the spinner stays visible for
                // at least that long.
                refresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        httpPost(HttpRequest.maincoupons(), true, new ResultString() {
                            @Override
                            public void success_back(String result, boolean isMsg) {
                                // The anonymous TypeToken subclass keeps the generic type
                                // List<CouponsBean> at runtime, so httpFormatList can build the
                                // right element type.
                                TypeToken<List<CouponsBean>> tocken = new TypeToken<List<CouponsBean>>() {};
                                if(!TextUtils.isEmpty(result)) {
                                    List<CouponsBean> beans = httpFormatList(result, tocken);
                                    adapter.setDatas(beans);
                                }
                                // The spinner is stopped here and in both failure callbacks, so
                                // every outcome of the request ends the refresh state.
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_parse_failed(String code, String msg) {
                                super.on_parse_failed(code, msg);
                                refresh.setRefreshing(false);
                            }

                            @Override
                            public void on_web_failed(String code, String msg) {
                                super.on_web_failed(code, msg);
                                refresh.setRefreshing(false);
                            }
                        });

                    }
                }, 2000);
            }
        });
    }

    @Override
    public void onLoad() {
        // The adapter is created here rather than in onCreate, so it exists only once onLoad has
        // run; the refresh callback relies on this.
        adapter = new GetCouponsAdapter(This, lv);
        httpPost(HttpRequest.maincoupons(), true, new ResultString() {
            @Override
            public void success_back(String result, boolean isMsg) {
                TypeToken<List<CouponsBean>> tocken = new TypeToken<List<CouponsBean>>() {
                };
                if(!TextUtils.isEmpty(result)) {
                    List<CouponsBean> beans = httpFormatList(result, tocken);
                    adapter.setDatas(beans);
                }
            }
        });
    }
}
