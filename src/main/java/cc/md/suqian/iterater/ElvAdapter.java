/*
 * Feeds an ExpandableListView from a list of GoodsSet: each set is a group row showing its name,
 * set price and saving, and each entry of its SubList is a child row with a title and image. Group
 * and child ids are their positions. A tap on a group's tv_add view reports that group with child
 * position -1 to the ElvClickListener.
 */
package cc.md.suqian.iterater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.suqian.bean.GoodsSet;
import cc.md.suqian.main.R;

import java.util.List;

import zlin.base.RootActivity;

/**
 * 优惠套装: groups are the sets, children the goods of each set.
 */
public class ElvAdapter extends BaseExpandableListAdapter {

	private RootActivity context;
	private List<GoodsSet> sets;
	private LayoutInflater inflater;
	private ElvClickListener elvClickListener;
	/** the open group */
	public int expandedGroup = -1;

	public ElvAdapter(Context context, List<GoodsSet> sets) {
		// The cast fails for any Context that is not a RootActivity; getChildView needs it for
		// imageLoad.
		this.context = (RootActivity) context;
		this.sets = sets;
		this.inflater = LayoutInflater.from(context);
	}

	public void setElvClickListener(ElvClickListener elvClickListener) {
		this.elvClickListener = elvClickListener;
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups.
		return sets == null ? 0 : sets.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<GoodsSet.SubList> list = sets.get(groupPosition).list;
		// A set whose list is null shows no children.
		return list == null ? 0 : list.size();
	}

	@Override
	public GoodsSet getGroup(int groupPosition) {
		return sets.get(groupPosition);
	}

	@Override
	public GoodsSet.SubList getChild(int groupPosition, int childPosition) {
		return sets.get(groupPosition).list.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they shift when the data changes; hence not stable.
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the XML root are not applied.
			convertView = inflater.inflate(R.layout.item_elv_group, null);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
		TextView tv_less = (TextView) convertView.findViewById(R.id.tv_less);
		TextView tv_add = (TextView) convertView.findViewById(R.id.tv_add);
		GoodsSet set = getGroup(groupPosition);
		tv_name.setText(set.name);
		tv_price.setText("套装价：¥" + set.price);
		// Blank when there is no saving; a lessprice of 20 shows 省¥20.
		tv_less.setText(set.lessprice == null ? "" : "省¥" + set.lessprice);
		// A new listener is set on each bind, so a recycled row reports its current group
		// position.
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (elvClickListener != null) {
					// -1 marks a click on the group itself, not on a child.
					elvClickListener.onElvClickListener(groupPosition, -1);
				}
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_taozhuang_list, null);
		}
		ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		GoodsSet.SubList goods = getChild(groupPosition, childPosition);
		tv_title.setText(goods.goods_name);
		// The stored image path is appended to a fixed base URL, with default_100 as the
		// placeholder drawable.
		context.imageLoad(iv_icon, "http://www.shop.example/f/d/" + goods.goods_image, R.drawable.default_100);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public interface ElvClickListener {
		void onElvClickListener(int groupPosition, int childPosition);
	}
}
