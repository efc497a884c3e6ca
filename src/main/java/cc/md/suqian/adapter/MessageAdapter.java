/*
 * Shows the message list by writing each MessageBean's title and content into a reused
 * item_message row. No holder is kept, so both views are looked up again on each bind.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.MessageBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

/**
 * 消息列表
 */
public class MessageAdapter extends SectAdapter<MessageBean> {

	public MessageAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// With a null parent, the row root's layout params are dropped.
			convertView = inflater.inflate(R.layout.item_message, null);
		}
		MessageBean bean = getItem(position);
		((TextView) convertView.findViewById(R.id.tv_title)).setText(bean.getTitle());
		((TextView) convertView.findViewById(R.id.tv_content)).setText(bean.getContent());
		return convertView;
	}
}
