/*
 * Tab-style ActivityGroup whose subclass supplies the child activity classes, a RadioGroup and a
 * container. initialActivity maps the id of the i-th RadioButton to the i-th class.
 * initialListener then starts the mapped class whenever a radio is checked and shows its window in
 * the container. Both methods need radioGroup to be set first.
 */
package zlin.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public abstract class RootGroup extends ActivityGroup {

	protected RootGroup This = this;
	protected LinearLayout container = null;
	protected LayoutInflater inflater;
	protected RadioGroup radioGroup = null;
	protected SparseArray<Class<? extends Activity>> classes = new SparseArray<Class<? extends Activity>>();
	private LinearLayout.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	}

	protected abstract Class<? extends Activity>[] getClasses();

	/**
	 * 选中某个Radio时加载对应的activity
	 */
	protected void initialListener() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				final Intent intent = new Intent(This, classes.get(checkedId));
				launchActivity(checkedId, intent);
			}
		});
	}

	/**
	 * 加载activity，按顺序对应radioGroup中的Radio
	 */
	protected void initialActivity() {
		// radioGroup needs at least getClasses().length children, each a RadioButton, or the cast
		// or getId fails.
		for (int i = 0; i < getClasses().length; i++) {
			RadioButton radio = (RadioButton) radioGroup.getChildAt(i);
			classes.put(radio.getId(), getClasses()[i]);
		}
	}

	protected void launchActivity(int id, Intent intent) {
		container.removeAllViews();
		// The id string is the LocalActivityManager key, so checking a radio again reuses the
		// child started under that key. FLAG_ACTIVITY_SINGLE_TOP passes it the new intent instead
		// of recreating it.
		container.addView(getLocalActivityManager().startActivity("" + id, intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(),
				layoutParams);
	}
}
