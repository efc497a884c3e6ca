/*
 * Fragment whose lifecycle hooks all do nothing, and whose onInflaterView returns null, so it
 * supplies no layout of its own.
 */
package cc.md.suqian.fragment;

import android.view.LayoutInflater;
import android.view.View;

import cc.md.base.SectFragment;

public class CommitFragment extends SectFragment {
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		return null;
	}
	@Override
	public void onViews() {
		
	}
	@Override
	public void onCreate() {
		
	}
	@Override
	public void onListener() {
		
	}
	@Override
	public void onLoad() {
		
	}
}
