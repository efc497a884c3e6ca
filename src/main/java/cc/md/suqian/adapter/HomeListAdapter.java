/*
 * Feeds the home page list with HomeSection items and picks a custom view for each section type.
 * Group-buy sections get a MainTuanGouView and other sections get a MainNewSubjectView. newView
 * builds the view for a type and bindView fills it with the section. Both choose by
 * getItemViewType, so the class built in newView matches the cast in bindView.
 */
package cc.md.suqian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cc.md.suqian.adapter.view.MainNewSubjectView;
import cc.md.suqian.adapter.view.MainTuanGouView;
import cc.md.suqian.bean.HomeSection;

/**
 * 主页商品列表适配器
 *
 */

public class HomeListAdapter extends  ArraysAdapter<HomeSection> {
	public HomeListAdapter(Context context) {
		super(context);
	}

	@Override
	protected void bindView(View view, int position, HomeSection object) {
		int type = getItemViewType(position);
			if (type == HomeSection.TYPE_GROUP) {
				((MainTuanGouView) view).bindView(object);
			}else if (type == HomeSection.TYPE_OTHER){
				((MainNewSubjectView) view).bindView(object);
			}
	}

	@Override
	protected View newView(int position, HomeSection object, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == HomeSection.TYPE_GROUP) {
			return new MainTuanGouView(context.getContext());
		}
		if (type == HomeSection.TYPE_OTHER) {
			return new MainNewSubjectView(context.getContext());
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// ListView needs every value from getItemViewType to fall between 0 and this count minus
		// one, so the HomeSection type constants must stay below 3.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		HomeSection oHomeSection = getItem(position);
		// A null item falls back to the parent adapter's view type.
		if (oHomeSection != null) return oHomeSection.type;
		return super.getItemViewType(position);
	}
}
