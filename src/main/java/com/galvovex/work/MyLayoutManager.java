/*
 * Staggered grid layout manager that only passes the span count and orientation to its parent and
 * adds no behavior.
 */
package com.galvovex.work;

import android.support.v7.widget.StaggeredGridLayoutManager;

public class MyLayoutManager extends StaggeredGridLayoutManager {

    public MyLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
