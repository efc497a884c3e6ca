/*
 * Lists the discount tickets returned for the id passed in the "cid" extra and returns the one the
 * user taps. The list is fetched in onLoad and again on pull-to-refresh, and both requests send
 * the stored access token and cid. A code of 1 replaces the list, and any other code shows the
 * message and opens login. Picking a ticket stores it in IntentValue under OrderFillActivity's
 * class name, sets result code 120 and closes, so the caller must check for 120 and read from that
 * same key.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.CouponsAdapter;
import cc.md.suqian.bean.DiscountTicket;
import cc.md.suqian.custom.RefreshLayout;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.IntentValue;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

/**
 * 优惠券
 */
public class MineYouHuiActivity extends SectActivity {
    ListView lv;
    private CouponsAdapter adapter;
    RefreshLayout refresh;
    /**
     * Read once in onCreate and sent with every coupon request; it stays null if the caller left
     * out the extra.
     */
    private String cid;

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
        cid=getIntent().getStringExtra("cid");
        refresh.setColorSchemeResources(R.color.home_textselectcolor, R.color.app_green, R.color.app_fen);

    }


    @Override
    public void onListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the orders screen, this refresh posts at once with no delay.
                final String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
                final TypeToken<List<DiscountTicket>> tocken = new TypeToken<List<DiscountTicket>>() {
                };
                httpPost(HttpRequest.useCoupons(access_tocken,cid), false, new ResultMdBeans<DiscountTicket>(tocken) {

                    @Override
                    public void success_beans(int code, String msg, List<DiscountTicket> beans, boolean progEnable) {
                        if(code==1){
                            // setDatas replaces the whole list rather than adding to it.
                            adapter.setDatas(beans);
                            refresh.setRefreshing(false);
                        }else{
                            refresh.setRefreshing(false);
                            showText(msg);
                            Intent intent = new Intent(This, LoginModuleActivity.class);
                            startActivity(intent);
                        }

                    }

                    // Both failure callbacks run the base handler first and then stop the spinner,
                    // which would otherwise keep turning.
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
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ticket is passed through IntentValue rather than an Intent extra; the key is
                // OrderFillActivity's fully qualified class name, which that screen must use to
                // read it.
                IntentValue.put(OrderFillActivity.class.getName(), adapter.getDatas().get(position));
                // Result code 120 tells the caller a ticket was chosen; leaving without a tap
                // keeps the default result.
                setResult(120);
                finish();
            }
        });
    }

    @Override
    public void onLoad() {
        // Because the adapter is created here, the refresh and click handlers depend on onLoad
        // having run.
        adapter = new CouponsAdapter(This, lv);
        String access_tocken = getSharedPreferences("UserConfig", Context.MODE_PRIVATE).getString("access_token", "");
        final TypeToken<List<DiscountTicket>> tocken = new TypeToken<List<DiscountTicket>>(){};
        httpPost(HttpRequest.useCoupons(access_tocken,cid), true, new ResultMdBeans<DiscountTicket>(tocken) {

            @Override
            public void success_beans(int code, String msg, List<DiscountTicket> beans, boolean progEnable) {
                if(code==1){
                    adapter.setDatas(beans);
                }else{
                    showText(msg);
                    Intent intent = new Intent(This, LoginModuleActivity.class);
                    startActivity(intent);
                }

            }
        });
    }
}
