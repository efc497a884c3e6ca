/*
 * Screen subclass whose load and listener hooks are both empty, adding nothing to SectActivity.
 */
package cc.md.suqian.main;

import cc.md.base.SectActivity;

public class GoodsCommentActivity extends SectActivity {

    @Override
    public void onLoad() {

    }

    @Override
    public void onListener() {

    }
}
