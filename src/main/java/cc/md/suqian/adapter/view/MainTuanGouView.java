/*
 * Builds a home-page group-buy block that shows one item's banner image, name and participant
 * count. Tapping anywhere on the block opens that item's detail screen.
 */
package cc.md.suqian.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.suqian.bean.HomeSection;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;

import zlin.base.BaseActivity;

public class MainTuanGouView extends LinearLayout
{
	private Context	mContext;

	private ImageView	iv_icon;

	private TextView	tv_title, tv_content;

	public MainTuanGouView(Context context)
	{
		super(context);
		mContext = context;
		init(context);
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.item_maintuangou,
				this);
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The participant text is shown in the view with id tv_time.
		tv_content = (TextView) findViewById(R.id.tv_time);

	}

	public void bindView(final HomeSection data)
	{
		// The banner loads only when the context is a BaseActivity; with any other context the
		// icon keeps whatever the layout gives it, while the texts are still set.
		if (mContext instanceof BaseActivity)
		{
			BaseActivity ba = (BaseActivity) mContext;
			ba.imageLoad(iv_icon, "http://www.shop.example/f/d/" + data.banner_image, R.drawable.default_100);
		}

		tv_title.setText(data.name);
		// Example: a group_count of 12 shows 12人参与.
		tv_content.setText(data.group_count + "人参与");

		// The listener is set on the whole block and replaced on each bind, so a tap opens the
		// goods_id of the latest section.
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(getContext(),
						MallGoodsDetailActivity.class);
				intent.putExtra("goods_id", data.goods_id);
				getContext().startActivity(intent);
			}
		});
	}
}
