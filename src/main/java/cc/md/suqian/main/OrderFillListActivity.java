/*
 * Lists the carts passed under the "goodslist" extra, which the order form sends, and shows their
 * total quantity in the right header button. onCreate only reads the extra and builds the adapter.
 * onLoad fills the list and the count, and leaves both empty when the extra is absent.
 */
package cc.md.suqian.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.OrderFillListAdapter;
import cc.md.suqian.bean.Cart;

import java.util.List;

public class OrderFillListActivity extends SectActivity {
    private OrderFillListAdapter fillListAdapter;
    private List<Cart> goodsBeans;
    ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);

        lv = (ListView) findViewById(R.id.lv);


        fillListAdapter = new OrderFillListAdapter(This,lv);
        // Unchecked cast; the extra must be a serialized List of Cart.
        goodsBeans = (List<Cart>) getIntent().getSerializableExtra("goodslist");



    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {

        super.initialHeader(btn_left, btn_title, btn_right);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0,
                0, 0);
        btn_title.setText("商品清单");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        btn_right.setTextColor(Color.parseColor("#ff3c3c"));


    }

    @Override
    public void onListener() {
    }

    @Override
    public void onLoad() {


        if (goodsBeans != null) {
            fillListAdapter.setDatas(goodsBeans);
            int num = 0;
            // Cart goods and set quantities add alike, as on the order form, so both screens show
            // the same count.
            for (Cart c:goodsBeans) {
                if (c.cartBean!=null){
                    num+=c.cartBean.getNumber();
                }
                if (c.setBean!=null){
                    num+=c.setBean.number;
                }

            }

            getHeaderRight().setText("共" + num + "件");
        }


    }

}
