/*
 * Shows a goods item's property list. onInflaterView inflates the layout, binds the list through
 * getID, reads the List<PropertyBean> stored under "content" in the arguments and builds the
 * adapter on that list view. onLoad later hands the list to the adapter.
 */
package cc.md.suqian.fragment;

import android.view.LayoutInflater;
import android.view.View;

import cc.md.base.SectFragment;
import cc.md.suqian.adapter.GoodsArgumentAdapter;
import cc.md.suqian.bean.PropertyBean;
import cc.md.suqian.main.R;

import java.util.List;

import zlin.custom.NoScrollListView;

public class GoodsArgumentFragment extends SectFragment {
	private NoScrollListView lv;
	private String content;
	private List<PropertyBean> propertyBeans;
	private GoodsArgumentAdapter argumentAdapter;
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		View view=View.inflate(This, R.layout.fragment_goodsargument, null);
		// Must run before the adapter is built, since the adapter receives lv.
		getID(view);
		// Arguments must be set and hold a PropertyBean list here, or this line throws.
		propertyBeans= (List<PropertyBean>) getArguments().getSerializable("content");
		argumentAdapter=new GoodsArgumentAdapter(This,lv);
		return view;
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
		argumentAdapter.setDatas(propertyBeans);
	}

	public void getID(View view){
		lv= (NoScrollListView) view.findViewById(R.id.lv);
	}
}
