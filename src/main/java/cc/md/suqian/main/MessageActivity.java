/*
 * Lists the user's messages fetched from the server and opens a detail screen for the tapped one.
 * onLoad creates the adapter and posts the request, and its result is added to the list. The click
 * listener reads the same adapter, so a tap relies on onLoad having run first.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.MessageAdapter;
import cc.md.suqian.bean.MessageBean;
import cc.md.suqian.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class MessageActivity<T> extends SectActivity {


    private MessageAdapter adapter;

    private ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        getID();
    }

    private void getID() {
        lv = (ListView) findViewById(R.id.lv);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("消息");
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
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The tapped position indexes straight into the adapter's data, so the rows must
                // stay in the order of getDatas().
                Intent intent = new Intent(This, MessageDetailsActivity.class);
                // The extra key "message" must match what MessageDetailsActivity reads.
                intent.putExtra("message", adapter.getDatas().get(arg2));
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoad() {
        // The adapter is created here rather than in onCreate, and the click listener depends on
        // it.
        adapter = new MessageAdapter(This, lv);
        final TypeToken<List<MessageBean>> tocken = new TypeToken<List<MessageBean>>() {
        };
        httpPost(HttpRequest.message(), true, new ResultMdBeans<MessageBean>(tocken) {

            @Override
            public void success_beans(int code, String msg, List<MessageBean> beans, boolean progEnable) {
                // addDatas adds to whatever the adapter already holds, and the response code is
                // not checked, so any returned list is shown.
                adapter.addDatas(beans);
            }
        });
    }

}
