/*
 * ActivityGroup that switches child activities from any button views instead of a RadioGroup.
 * onCreate only records that setup is due. The first onResume after it calls onSetContainer, wires
 * the buttons and calls onLoad, so the subclass's onCreate has already finished. Each click looks
 * up the class mapped to the clicked view's id and shows that child in container. onLoadEnd fires
 * on the first window focus change, and at most one broadcast receiver is kept and unregistered in
 * onDestroy.
 */
package zlin.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import zlin.lane.LaneLog;

public abstract class RootGroup1 extends ActivityGroup{

	protected RootGroup1 This = this;
	protected LinearLayout container = null;
	private SparseArray<Class<? extends Activity>> classes_map = new SparseArray<Class<? extends Activity>>();
	private LinearLayout.LayoutParams layoutParams;
	/**
	 * True from onCreate until the first onResume has run setup, so setup happens once per
	 * instance.
	 */
	private boolean created = false;
	/**
	 * Ensures onLoadEnd is called only on the first focus change, whether focus was gained or
	 * lost.
	 */
	private boolean measured = false;

	protected abstract Class<? extends Activity>[] getClasses();

	protected abstract void onSetContainer();

	public abstract void onLoad();

	protected abstract View[] getBtnViews();

	protected void setContainer(int id) {
		container = (LinearLayout) findViewById(id);
	}

	protected void setContainer(LinearLayout layout) {
		container = layout;
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (created) {
			onSetContainer();
			initialActivity();
			onLoad();
			created = false;
		}
	}

	public void onLoadEnd() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (!measured) {
			onLoadEnd();
			measured = true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		super.onCreate(savedInstanceState);

		created = true;
	}

	/**
	 * 加载activity，按顺序对应getBtnViews中的按钮
	 */
	private void initialActivity() {
		Class<? extends Activity>[] classes = getClasses();
		View[] views = getBtnViews();
		if (views == null || classes == null)
			return;

		// Views and classes are paired by index, so classes needs at least views.length entries. A
		// repeated view id keeps the last class.
		for (int i = 0; i < views.length; i++)
			classes_map.put(views[i].getId(), classes[i]);

		for (View view : views) {
			// A view whose paired class is null gets no click listener.
			if (classes_map.get(view.getId()) == null)
				continue;

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Intent intent = new Intent(This, classes_map.get(v.getId()));
					launchActivity(v.getId(), intent);
				}
			});
		}
	}

	protected void launchActivity(int id, Intent intent) {
		container.removeAllViews();
		container.addView(getLocalActivityManager().startActivity("" + id, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(),
				layoutParams);
	}

	public void showLog(Object flag, Object text) {
		LaneLog.showLog(flag, text);
	}

	public void showLog(Object text) {
		LaneLog.showLog(text);
	}

	private BroadcastReceiver defaultBroadCast;

	public void sendBroadDefine(final RootActivity.BroadCallBack callback, final String action) {
		// A later call replaces the receiver of the earlier one, so the last action and callback
		// are the ones received.
		if (defaultBroadCast != null)
			unregisterReceiver(defaultBroadCast);
		defaultBroadCast = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String receive_act = intent.getAction();
				if (receive_act.equals(action) && callback != null)
					callback.callback(intent);
			}
		};

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(action);
		registerReceiver(defaultBroadCast, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		if (defaultBroadCast != null)
			unregisterReceiver(defaultBroadCast);
		super.onDestroy();
	}
}
