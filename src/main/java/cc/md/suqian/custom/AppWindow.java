/*
 * Shows a layout as a full-width dialog pinned to the bottom of the screen, with optional click
 * routing. The public constructor sets the layout and places the window. The five-argument
 * showWindow then attaches one shared listener to the listed view ids, and that listener forwards
 * the dialog and the clicked view to a WindowCallback.
 */
package cc.md.suqian.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cc.md.suqian.main.R;

public class AppWindow extends Dialog {
	private static final String TAG = "AppWindow";
	/**
	 * The shared listener reads this on every click. While it is null, clicks on wired views do
	 * nothing.
	 */
	private WindowCallback windowCallback;

	/**
	 * These private constructors skip initWindow. Outside code can therefore only get a window
	 * whose layout and bottom placement are already set.
	 */
	private AppWindow(Context context) {
		super(context);
	}
	
	private AppWindow(Context context, int themeResId) {
		super(context, themeResId);
	}
	
	private AppWindow(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public AppWindow(Context context, int resStyle, int resLayout) {
		super(context, resStyle);
		initWindow(context, resLayout);
	}
	
	/**
	 * Width MATCH_PARENT with BOTTOM gravity stretches the dialog across the bottom edge.
	 */
	private void initWindow(Context context, int resLayout) {
		setContentView(resLayout);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.mystyle);
	}
	
	public static AppWindow showWindow(Context context, int resStyle, int resLayout) {
		AppWindow appWindow = new AppWindow(context, resStyle, resLayout);
		appWindow.show();
		return appWindow;
	}
	
	public static AppWindow showWindow(Context context, int resStyle, int resLayout, int[] clickIds, WindowCallback windowCallback) {
		AppWindow appWindow = new AppWindow(context, resStyle, resLayout);
		appWindow.show();
		// This must come after the constructor's setContentView so that findViewById can find the
		// views. The listener reads windowCallback at click time, so setting it on the next line
		// still covers every click.
		appWindow.addListenerByIds(clickIds);
		appWindow.setWindowCallback(windowCallback);
		return appWindow;
	}
	
	public void addListenerByIds(int[] ids) {
		if (ids == null || ids.length <= 0) {
			return;
		}
		
		for (int id : ids) {
			View view = this.findViewById(id);
			// Ids that are not in the layout are skipped. An id listed twice just gets the same
			// listener again.
			if (view != null) {
				view.setOnClickListener(listener);
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (windowCallback != null) {
				windowCallback.callback(AppWindow.this, v);
			}
		}
	};
	
	public void setWindowCallback(WindowCallback windowCallback) {
		this.windowCallback = windowCallback;
	}

	public interface WindowCallback {
		public void callback(AppWindow window, View view);
	}
}
