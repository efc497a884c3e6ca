/*
 * ScrollView that forwards every scroll change to one optional ScrollViewListener, passing itself
 * with the new and old offsets.
 */
package cc.md.suqian.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import cc.md.suqian.face.ScrollViewListener;

public class CustomScrollView extends ScrollView {

	/**
	 * Only one listener is kept; setting another replaces it, and null stops the forwarding.
	 */
	private ScrollViewListener scrollViewListener;

	public CustomScrollView(Context context) {
		super(context);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass runs first, so the view's own scroll handling is done before the listener
		// sees the offsets.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
