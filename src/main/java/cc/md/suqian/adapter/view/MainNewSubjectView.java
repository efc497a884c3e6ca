/*
 * Builds a home-page section block made of an advertising image above a grid of goods. init
 * inflates the layout and creates the grid's adapter once. bindView then feeds a HomeSection into
 * that adapter, loads the image and wires taps: a grid item opens that goods' detail, and the
 * image opens the section's subject detail. Both methods cast the constructor's context to
 * BaseActivity, so it must be one.
 */
package cc.md.suqian.adapter.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.suqian.adapter.MainShopAdapter;
import cc.md.suqian.bean.HomeSection;
import cc.md.suqian.main.MallGoodsDetailActivity;
import cc.md.suqian.main.R;
import cc.md.suqian.main.Subject3DetailActivity;

import zlin.base.BaseActivity;
import zlin.custom.NoScrollGridView;

public class MainNewSubjectView extends LinearLayout
{
	private Context mContext;
	
	private NoScrollGridView gridView;
	
	private ImageView iv_ad;
	
	private MainShopAdapter mMainAdapter;
	
	public MainNewSubjectView(Context context)
	{
		super(context);
		mContext = context;
		init();
	}
	
	private void init()
	{
		BaseActivity activity = (BaseActivity)mContext;
		LayoutInflater.from(getContext()).inflate(R.layout.item_mainsubject, this);
		iv_ad = (ImageView) findViewById(R.id.iv_ad2);
		gridView = (NoScrollGridView)findViewById(R.id.grid2);
		// The adapter is tied to the grid here, and bindView only swaps its data, so one adapter
		// serves every later bind.
		mMainAdapter = new MainShopAdapter(activity, gridView);
			
	}
	
	public void bindView(final HomeSection data){
		
		final BaseActivity activity = (BaseActivity)mContext;
		
		// data.list becomes the adapter's contents; the item click below looks up positions in
		// these same data.
		mMainAdapter.setDatas(data.list);
	
		activity.imageLoad(iv_ad, "http://www.shop.example/f/d/"+data.image,  R.drawable.default_80);

		// Both listeners are replaced on every bind and capture the section passed in, so taps
		// always refer to the latest data.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
				{
					Intent intent = new Intent(activity, MallGoodsDetailActivity.class);
					// The item is read from the adapter's current data.
					intent.putExtra("goods_id", mMainAdapter.getDatas().get(position).getGoods_id());
					activity.startActivity(intent);
				}

		});
		
		iv_ad.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// The subject screen receives the section's id and name, not any goods id.
					Intent intent = new Intent(activity, Subject3DetailActivity.class);
					intent.putExtra("id", data.id);
					intent.putExtra("name", data.name);
					activity.startActivity(intent);
				}
		});
	}
	
}
