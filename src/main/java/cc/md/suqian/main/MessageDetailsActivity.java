/*
 * Shows the title and content of one message handed over by the list screen; onCreate reads it
 * from the "message" extra and onLoad copies its fields into the two text views.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.MessageBean;

public class MessageDetailsActivity extends SectActivity {


    TextView tv_title;

    TextView tv_content;

    MessageBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);

        // The extra must be a MessageBean stored under "message"; onLoad dereferences bean without
        // a null check, so this screen expects the extra to be present.
        bean = (MessageBean) getIntent().getSerializableExtra("message");

    }


    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("消息详情");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }


    @Override
    public void onListener() {

    }

    @Override
    public void onLoad() {
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getContent());
    }
}
