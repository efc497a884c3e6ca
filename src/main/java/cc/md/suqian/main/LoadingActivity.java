/*
 * Splash screen: shows the activity_loading layout and, when onLoad runs, posts a task that after
 * 2000 ms opens RootGroupActivity and finishes this activity.
 */
package cc.md.suqian.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cc.md.base.SectActivity;

import zlin.util.ConsSys;

public class LoadingActivity  extends SectActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
    }

    @Override
    public void onInit() {
        super.onInit();
    }

    @Override
    public void onListener() {

    }

    @Override
    public void onLoad() {
        ConsSys.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isFinishing skips the navigation when this activity is already closing, for
                // example after the user pressed back within the 2000 ms wait.
                if (isFinishing())
                    return;
                startActivity(RootGroupActivity.class);
                finish();
            }
        }, 2000);
    }

    @Override
    public void btnClick(View v) {

    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
