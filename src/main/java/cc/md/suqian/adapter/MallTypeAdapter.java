/*
 * Renders each SortThirdBean as a row with its name and an icon. The icon is loaded through the
 * inherited imageLoad, using the fixed image host plus the first entry of the bean's
 * comma-separated images string. Each call inflates a new row and holder.
 */
package cc.md.suqian.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectAdapter;
import cc.md.suqian.bean.SortThirdBean;
import cc.md.suqian.main.R;

import zlin.base.RootActivity;

public class MallTypeAdapter extends SectAdapter<SortThirdBean> {
	
	public MallTypeAdapter(RootActivity context, AbsListView lv_list) {
		super(context, lv_list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View view = inflater.inflate(R.layout.item_malltype, null);

		holder.iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		view.setTag(holder);

		SortThirdBean bean = getItem(position);
		
		holder.tv_title.setText(bean.getName());
		String shortUrl = "";
		String image = bean.getImages();
		
		// For "a.jpg,b.jpg" only "a.jpg" is appended. A string with no comma is used whole, and a
		// null images value leaves shortUrl as the empty string.
		if (image != null) {
			if (image.contains(",")) {
				shortUrl = image.split(",")[0];
			} else {
				shortUrl = image;
			}
		}
		holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
		imageLoad(holder.iv_icon,"http://www.mall-images.example/f/d/" +  shortUrl, R.drawable.default_100);
		return view;

	}

	private class Holder {
		ImageView iv_icon;
		TextView tv_title;
	}

}
