/*
 * Adds load-more to SwipeRefreshLayout: after layout it finds the first ListView child, listens to
 * its scrolls, and records the raw Y of each touch. When the list shows its last item and the
 * finger has moved up by at least the touch slop, it sets the loading flag and calls
 * OnLoadListener.onLoad. The check runs on finger up and on every list scroll. The flag blocks
 * more calls until the owner calls setLoading(false).
 */
package cc.md.suqian.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * SwipeRefreshLayout that also loads more: when its ListView is pulled up at the last item,
 * the OnLoadListener is called once until setLoading(false).
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

	private int mTouchSlop;
	private ListView mListView;
	private OnLoadListener mOnLoadListener;
	private int mYDown, mLastY;
	private boolean isLoading = false;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The lookup runs until a ListView is found; one that is not a direct child is not found.
		if (mListView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child instanceof ListView) {
					mListView = (ListView) child;
					// This replaces any scroll listener the ListView already had.
					mListView.setOnScrollListener(this);
					break;
				}
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = (int) event.getRawY();
			mLastY = mYDown;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (canLoad()) {
				loadData();
			}
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Example: touch down at raw Y 800, last move at 760, slop 24: 800 - 760 = 40 >= 24, so an
	 * upward drag qualifies if the last row is visible.
	 */
	private boolean canLoad() {
		return mOnLoadListener != null && !isLoading && mListView != null && mListView.getAdapter() != null
				&& mListView.getAdapter().getCount() > 0
				&& mListView.getLastVisiblePosition() == mListView.getAdapter().getCount() - 1
				&& mYDown - mLastY >= mTouchSlop;
	}

	private void loadData() {
		// Zeroing both positions makes the drag distance 0, so scroll events after this cannot
		// trigger again until a new touch records fresh positions.
		mYDown = mLastY = 0;
		// Set before calling the listener so any check made during onLoad already sees loading as
		// true.
		setLoading(true);
		mOnLoadListener.onLoad();
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (canLoad()) {
			loadData();
		}
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
