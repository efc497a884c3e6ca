/*
 * Bare activity that only forwards onCreate to SectActivity, sets no layout and leaves its
 * listener and load hooks empty.
 */
package cc.md.suqian.main;

import android.os.Bundle;

import cc.md.base.SectActivity;

public class MagicBoxActivity<T> extends SectActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onListener() {

    }

    @Override
    public void onLoad() {

    }
}
