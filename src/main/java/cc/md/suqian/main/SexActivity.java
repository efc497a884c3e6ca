/*
 * Lets the user pick one of three check boxes and returns the choice to the calling activity, then
 * closes. The result is an integer extra "icon" (0, 1 or 2) with result code
 * ConsHB.APP_RESULT_CODE. onCreate sets the layout and looks up the boxes with getID, and
 * onListener attaches one checked-change listener per box.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cc.md.base.SectActivity;
import cc.md.suqian.util.ConsHB;

public class SexActivity extends SectActivity {
    CheckBox btn_boy;
    CheckBox btn_girl;
    CheckBox btn_other;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sex);
        getID();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout set just before it.
     * Called earlier, the fields would be null and onListener would fail on them.
     */
    private void getID() {
        btn_boy = (CheckBox) findViewById(R.id.btn_boy);
        btn_girl = (CheckBox) findViewById(R.id.btn_girl);
        btn_other = (CheckBox) findViewById(R.id.btn_other);
    }

    @Override
    public void onListener() {
        btn_boy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked acts, so unchecking a box does nothing. The result is
                // set before finish() so the caller receives this extra when the screen closes.
                if (isChecked) {
                    Intent intent=new Intent();
                    intent.putExtra("icon",0);
                    setResult(ConsHB.APP_RESULT_CODE,intent);
                    finish();
                }
            }
        });
        btn_girl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Intent intent=new Intent();
                    // Same steps as the first box with value 1, and the next box uses 2; the
                    // caller tells the three choices apart by this number alone.
                    intent.putExtra("icon",1);
                    setResult(ConsHB.APP_RESULT_CODE,intent);
                    finish();
                }
            }
        });
        btn_other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Intent intent=new Intent();
                    intent.putExtra("icon",2);
                    setResult(ConsHB.APP_RESULT_CODE,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Left empty: this screen requests no data.
     */
    @Override
    public void onLoad() {

    }
    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("修改性别");
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
    }
}
