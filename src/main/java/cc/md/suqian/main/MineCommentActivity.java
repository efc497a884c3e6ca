/*
 * Lets the user rate and review one purchased item and submit the review. The item arrives as a
 * CommentBean in the "order_uncomment" extra, and onLoad shows its image and name. The red
 * right-hand header button reads the star rating and the text, then posts them with the goods id,
 * the order id and the stored access token. A response code of 1 hands the parsed result to
 * backObjects and closes the screen; any other code shows the server message and opens the login
 * screen.
 */
package cc.md.suqian.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.CommentBean;
import cc.md.suqian.util.HttpRequest;

import com.login.LoginModuleActivity;

import zlin.lane.cb.ResultMdBean;

public class MineCommentActivity extends SectActivity {


    Button btn_ok;

    ImageView iv_icon;
    TextView tv_title;
    TextView tv_count;
    //星级
    RatingBar ratingBar1;
    TextView et_content;

    //传过来的实体类
    private CommentBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minecommit);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_count = (TextView) findViewById(R.id.tv_count);
        ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        et_content = (TextView) findViewById(R.id.et_content);

        bean = (CommentBean) getIntent().getSerializableExtra("order_uncomment");

    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);

        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
        btn_title.setText("评价晒单");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTextColor(Color.parseColor("#ff3838"));

        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The rating is truncated to a whole number, so 3.5 stars is sent as 3.
                int star = (int) ratingBar1.getRating();
                String comment = et_content.getText().toString();
                // A blank review is rejected here and no request is sent.
                if (isBlank(comment)) {
                    showText("请输入评论！");
                } else {

                    SharedPreferences preferences = getSharedPreferences("UserConfig", Context.MODE_PRIVATE);
                    // The token comes from the private UserConfig preferences and falls back to an
                    // empty string if none is stored.
                    String access_tocken = preferences.getString("access_token", "");
                    httpPost(HttpRequest.comment(bean.getGoods_id(), comment, star, "", access_tocken, bean.getOrder_id() + ""), true, new ResultMdBean(CommentBean.class) {
                        @Override
                        public void success_bean(int code, String msg, Object bean, boolean progEnable) {
                            if (code == 1) {
                                showText(msg);
                                backObjects((CommentBean) bean);
                                finish();
                            } else {
                                showText(msg);
                                Intent intent = new Intent(This, LoginModuleActivity.class);
                                startActivity(intent);
                            }
                        }
                    });

                }
            }
        });

    }


    @Override
    public void onListener() {
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onLoad() {
        // The image address is a fixed prefix joined with the item's stored image path.
        imageLoad(iv_icon, "http://www.mall.example/f/d/" + bean.getGoods_images(), R.drawable.default_100);
        tv_title.setText(bean.getGoods_name());
    }
}
