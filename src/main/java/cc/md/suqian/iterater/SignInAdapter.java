/*
 * Renders each calendar cell's day label and colours the days found in the sign list that
 * SignInActivity supplies. Cell views are recycled through a Holder kept in the view tag.
 */
package cc.md.suqian.iterater;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.md.suqian.bean.Sign;
import cc.md.suqian.main.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class SignInAdapter extends SQAdapter<Sign>{
	
	@SuppressWarnings("unused")
	private static final String TAG = SignInAdapter.class.getSimpleName();
	private ArrayList<String> signList = new ArrayList<String>();
	/**
	 * Day of month at the time the adapter is built, as a string such as "5", compared with the
	 * cell labels.
	 */
	private String today = String.valueOf(new Date().getDate());

	public SignInAdapter(Context context, List<Sign> data) {
		super(context, data);
	}
	
	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the cells to redraw.
	 */
	public void setSignList(ArrayList<String> signList){
		this.signList = signList;
	}

	class Holder{
		
		TextView tvSignDay; //签到
		
		public Holder(View itemView){
			tvSignDay = (TextView)itemView.findViewById(R.id.tv_signDay);
		}

	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.sq_item_sign, null);
			h = new Holder(convertView);
			convertView.setTag(h);
		}else{
			h = (Holder)convertView.getTag();
		}
		Sign bean = getItem(position);
		
		h.tvSignDay.setText(bean.day);
		// Clears any filled background that a recycled view may carry from an earlier cell.
		h.tvSignDay.setBackgroundResource(0);
		//设置 字体颜色
		if(signList.indexOf(bean.day)!= -1){
			h.tvSignDay.setTextColor(getContext().getResources().getColor(R.color.home_textselectcolor));
		}else{
			h.tvSignDay.setTextColor(getContext().getResources().getColor(R.color.black_333333));
		}
		
		if(signList.size()>0){
			// Only the last entry is checked. A cell is filled only when it is today and today is
			// also the final entry in the list.
			String lastSign = signList.get(signList.size() - 1);
			if(TextUtils.equals(lastSign, bean.day) && TextUtils.equals(lastSign, today)){
				h.tvSignDay.setBackgroundColor(getContext().getResources().getColor(R.color.home_textselectcolor));
				h.tvSignDay.setTextColor(Color.WHITE);
			}
		}
		
		
		return convertView;
	}

}
