/*
 * Wraps one target view with a pull-down refresh gesture and a push-up load-more gesture. Every
 * touch goes through track, which picks a mode once the finger passes the touch slop in a
 * direction the target can no longer scroll, reports half the finger travel to the matching
 * listener while dragging, and on release fires onRefresh or onLoadMore if that distance reached
 * 50dp. By default the target is shifted by the distance during a drag. Touches are ignored while
 * refreshing or loading, so the owner must call setRefreshing(false) or setLoadMore(false) when
 * done.
 */
package cc.md.suqian.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/**
 * Holds one target view. Pulling down at its top refreshes (a spinner shows at the top),
 * pushing up at its bottom loads more (the footer view shows at the bottom).
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

	/**
	 * Distance is half the finger travel, so reaching the 50dp trigger takes about 100dp of
	 * movement.
	 */
	private static final float DRAG_RATE = 0.5f;

	private View mTarget;
	private ProgressBar mHeadView;
	private View mFooterView;
	private OnPullRefreshListener mPullListener;
	private OnPushLoadMoreListener mPushListener;
	private boolean mRefreshing, mLoadMore;
	private boolean mPushUpEnable = true;
	private boolean mTargetScrollWithLayout = true;
	private int mTouchSlop, mTrigger;
	private float mDownY;
	private int mMode; // 0 none, 1 pull down, 2 push up
	/**
	 * Current drag distance in px after DRAG_RATE, kept non-negative; onLayout picks its sign from
	 * mMode.
	 */
	private int mDistance;

	public SuperSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 50dp in pixels; at density 2 that is 100px.
		mTrigger = (int) (context.getResources().getDisplayMetrics().density * 50);
		// The spinner is added here as a child, which is why getTarget has to skip it.
		mHeadView = new ProgressBar(context);
		mHeadView.setVisibility(GONE);
		addView(mHeadView);
	}

	private View getTarget() {
		if (mTarget == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// Takes the first child that is neither spinner nor footer and caches it, so later
				// child changes do not update the target.
				if (child != mHeadView && child != mFooterView) {
					mTarget = child;
					break;
				}
			}
		}
		return mTarget;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth(), height = getMeasuredHeight();
		View target = getTarget();
		if (target != null) {
			// The target fills the padded area exactly, whatever its own layout params say.
			target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
		}
		measureChild(mHeadView, widthMeasureSpec, heightMeasureSpec);
		if (mFooterView != null) {
			// The footer spans the full width and may be as tall as this layout.
			mFooterView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l, height = b - t;
		View target = getTarget();
		int offset = 0;
		if (mTargetScrollWithLayout) {
			// Example: pulling with mDistance 60 lays the target 60px lower; pushing with 60 lays
			// it 60px higher.
			offset = mMode == 1 ? mDistance : mMode == 2 ? -mDistance : 0;
		}
		if (target != null) {
			int left = getPaddingLeft(), top = getPaddingTop() + offset;
			target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
		}
		int hw = mHeadView.getMeasuredWidth();
		// The spinner is centered horizontally at the very top, ignoring padding.
		mHeadView.layout((width - hw) / 2, 0, (width + hw) / 2, mHeadView.getMeasuredHeight());
		if (mFooterView != null) {
			int fh = mFooterView.getMeasuredHeight();
			// The footer is pinned to the bottom edge, drawn over the target.
			mFooterView.layout(0, height - fh, width, height);
		}
	}

	private boolean canChildScrollUp() {
		// getTarget runs first so mTarget is set before it is used.
		return getTarget() != null && mTarget.canScrollVertically(-1);
	}

	private boolean canChildScrollDown() {
		return getTarget() != null && mTarget.canScrollVertically(1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		// Touches are taken over only once a mode is chosen, so taps and normal scrolling reach
		// the target until then.
		return mMode != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	private void track(MotionEvent ev) {
		// While disabled, refreshing or loading, the gesture is dropped and the mode reset.
		if (!isEnabled() || mRefreshing || mLoadMore) {
			mMode = 0;
			return;
		}
		// dy is measured from the last ACTION_DOWN; for a down event it uses the old mDownY and is
		// not read.
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mMode = 0;
			mDistance = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMode == 0) {
				// Downward past the slop with the target at its top starts a pull; upward past the
				// slop at its bottom starts a push. A missing listener turns that direction off.
				if (dy > mTouchSlop && mPullListener != null && !canChildScrollUp()) {
					mMode = 1;
				} else if (-dy > mTouchSlop && mPushUpEnable && mPushListener != null && !canChildScrollDown()) {
					mMode = 2;
				}
			}
			if (mMode == 1) {
				// Moving back past the start point clamps the distance to 0 instead of switching
				// mode.
				mDistance = (int) (Math.max(0, dy) * DRAG_RATE);
				mPullListener.onPullDistance(mDistance);
				// Tells the listener whether a release now would trigger, so it can update its
				// hint.
				mPullListener.onPullEnable(mDistance >= mTrigger);
				requestLayout();
			} else if (mMode == 2) {
				mDistance = (int) (Math.max(0, -dy) * DRAG_RATE);
				mPushListener.onPushDistance(mDistance);
				mPushListener.onPushEnable(mDistance >= mTrigger);
				requestLayout();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int mode = mMode;
			// A CANCEL never triggers, even past the threshold.
			boolean reached = ev.getActionMasked() == MotionEvent.ACTION_UP && mDistance >= mTrigger;
			// Reset before the listener fires so the target snaps back to its resting place.
			mMode = 0;
			mDistance = 0;
			requestLayout();
			if (reached && mode == 1) {
				// Marked busy first so track ignores touches until the owner clears it.
				setRefreshing(true);
				mPullListener.onRefresh();
			} else if (reached && mode == 2) {
				setLoadMore(true);
				mPushListener.onLoadMore();
			}
			break;
		}
	}

	public void setRefreshing(boolean refreshing) {
		mRefreshing = refreshing;
		mHeadView.setVisibility(refreshing ? VISIBLE : GONE);
		if (refreshing) {
			// Keeps the spinner drawn above the target.
			mHeadView.bringToFront();
		}
	}

	public void setLoadMore(boolean loadMore) {
		mLoadMore = loadMore;
		if (mFooterView != null) {
			mFooterView.setVisibility(loadMore ? VISIBLE : GONE);
		}
	}

	public void setFooterView(View footerView) {
		// Replacing a footer removes the old one first.
		if (mFooterView != null) {
			removeView(mFooterView);
		}
		mFooterView = footerView;
		if (footerView != null) {
			// A new footer starts in step with the current load-more state.
			footerView.setVisibility(mLoadMore ? VISIBLE : GONE);
			addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	public void setDefaultCircleProgressColor(int color) {
		// Tints the spinner's indeterminate drawable with the given color.
		mHeadView.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	/**
	 * When false the target stays put during drags; only the listeners see the distance.
	 */
	public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
		mTargetScrollWithLayout = targetScrollWithLayout;
	}

	public void setPushUpEnable(boolean pushUpEnable) {
		mPushUpEnable = pushUpEnable;
	}

	public void setOnPullRefreshListener(OnPullRefreshListener listener) {
		mPullListener = listener;
	}

	public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
		mPushListener = listener;
	}

	public interface OnPullRefreshListener {
		void onRefresh();

		void onPullDistance(int distance);

		void onPullEnable(boolean enable);
	}

	public interface OnPushLoadMoreListener {
		void onLoadMore();

		void onPushDistance(int distance);

		void onPushEnable(boolean enable);
	}
}
