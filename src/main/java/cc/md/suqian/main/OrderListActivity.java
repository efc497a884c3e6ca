/*
 * Shows the goods of one order. The OrderListBean passed as "orderlist" supplies both the list
 * handed to the adapter and the item count shown in the right header button.
 */
package cc.md.suqian.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.OrderListAdapter;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.bean.GoodsBean;
import cc.md.suqian.bean.OrderListBean;

import java.util.List;

public class OrderListActivity extends SectActivity {
    private OrderListAdapter orderListAdapter;
    private List<GoodsBean> goodsBeans;
    ListView lv;
    OrderListBean bean;

    List<CommentBean> goodslist;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);

        lv = (ListView) findViewById(R.id.lv);

        // The "orderlist" extra is required, since its goods list and count feed onLoad.
        bean = (OrderListBean) getIntent().getSerializableExtra("orderlist");
        goodslist = bean.getGoodslist();
        orderListAdapter = new OrderListAdapter(This, lv);
        goodsBeans = (List<GoodsBean>) getIntent().getSerializableExtra("goodslist");



    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {

        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0,
                0, 0);
        btn_title.setText("商品清单");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        // The right button is styled as a red, right-aligned label that onLoad fills with the
        // count.
        btn_right.setTextColor(Color.parseColor("#ff3c3c"));


    }

    @Override
    public void onListener() {
    }

    @Override
    public void onLoad() {


        orderListAdapter.setDatas(goodslist);
        // The count comes from the order bean itself, not from a sum over the list.
        getHeaderRight().setText("共" + bean.getCount() + "件");

    }

}
