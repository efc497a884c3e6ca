/*
 * Callback contract that passes a ScrollView with its new and previous scroll offsets.
 */
package cc.md.suqian.face;

import android.widget.ScrollView;

public interface ScrollViewListener {

    void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy);
    
}
