/*
 * First-run guide screen that writes tag=1 into SettingConfig and then pages through images in a
 * ViewPager. onLoad builds four entries, and initFourmPic makes one full-size ImageView and one
 * indicator dot for each. The page-change listener moves the focused dot and swaps the buttons on
 * the last page. MyAdapter serves the prebuilt images list. Either button opens RootGroupActivity,
 * but only btn_check closes this screen.
 */
package cc.md.suqian.main;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.ViewPageBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 用户引导
 */
public class WelcomeActivity extends SectActivity implements View.OnClickListener{
	
	private ViewPager vp_main ;
	private List<View> dots;
	/**
	 * Index of the dot currently drawn as focused, so the next page change can reset it to normal.
	 */
	private int oldPosition = 0;//记录上一次点的位置
	private int currentPosition = 0;//记录当前位置
	/**
	 * Message code that makes mHandler move the pager to currentPosition.
	 */
	private static final int PIC = 12;
	private Button btn,btn_check;
	LinearLayout layoyt_dots;
	private List<ViewPageBean> listBeans;
	private ArrayList<ImageView> images;
	private  ScheduledExecutorService scheduledExecutorService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// commit writes tag=1 synchronously each time this screen is created.
		SharedPreferences sp1 = getSharedPreferences("SettingConfig", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp1.edit();
		editor.putInt("tag", 1);
		editor.commit();
		getID();
	}
	
	private void getID() {
		vp_main = (ViewPager) findViewById(R.id.vp_main);
		layoyt_dots = (LinearLayout) findViewById(R.id.layoyt_dots);
		btn=(Button) findViewById(R.id.btn_ok);
		btn_check = (Button) findViewById(R.id.btn_check);
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onListener() {
		btn.setOnClickListener(this);
		btn_check.setOnClickListener(this);
	}
	
	@Override
	public void onLoad() {
		listBeans=new ArrayList<ViewPageBean>();
		// Four identical entries, so the pager has four pages and four dots.
		for (int i = 0; i < 4; i++) {
			ViewPageBean bean=new ViewPageBean();
			bean.setUrl("http://image.baidu.com/search/down?tn=download&ipn=dwnl&word=download&ie=utf8&fr=result&url=http%3A%2F%2Fpic25.nipic.com%2F20121126%2F8305779_171431388000_2.jpg");
			listBeans.add(bean);
		}
		initFourmPic();
	}
	
	/**
	 * 填充轮播图
	 */
	private void initFourmPic() {
		images = new ArrayList<ImageView>();
		dots = new ArrayList<View>();
		currentPosition=0;
		oldPosition=0;
		for (int i = 0; i < listBeans.size(); i++) {
			Log.i("TAG",listBeans.size()+"");
	      ImageView iv=new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);//图片去边形式
			imageLoad(iv,listBeans.get(i).getUrl());
			images.add(iv);
		}
		for (int i = 0; i < listBeans.size(); i++) {
			ImageView iv=new ImageView(this);
			// Each dot is a getPxs(9) square with a getPxs(4) left margin.
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(getPxs(9), getPxs(9));
			params.setMargins(getPxs(4), 0, 0, 0);
			iv.setLayoutParams(params);
			iv.setBackgroundResource(R.drawable.main_pager_normal);
			layoyt_dots.addView(iv);
			layoyt_dots.setGravity(Gravity.CENTER);
			dots.add(iv);
		}
		// Dot 0 starts focused to match page 0. This needs at least one entry in listBeans.
		dots.get(0).setBackgroundResource(R.drawable.main_pager_forcused);
		MyAdapter adapter=new MyAdapter();
		vp_main.setAdapter(adapter);
		vp_main.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// For example, moving from page 1 to page 2 resets dot 1, focuses dot 2, and
				// stores 2 as both the old and the current position.
				dots.get(oldPosition).setBackgroundResource(R.drawable.main_pager_normal);
				dots.get(position).setBackgroundResource(R.drawable.main_pager_forcused);
				oldPosition=position;
				currentPosition=position;
				// Only the last page, index 3 with four entries, hides btn and shows btn_check.
				if (position==listBeans.size()-1) {
					btn.setVisibility(View.GONE);
					btn_check.setVisibility(View.VISIBLE);
				} else {
					btn.setVisibility(View.VISIBLE);
					btn_check.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	 @SuppressLint("HandlerLeak")
	private Handler mHandler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 // PIC moves the pager to currentPosition; message 13 performs no action.
			 if (msg.what==PIC) {
				 vp_main.setCurrentItem(currentPosition);
			 } else if(msg.what==13) {
				 if (null!=listBeans&&listBeans.size()>0) {
				 }
			}
		 };
	 };
	 
	/**
	 * vp适配器
	 */
	private class MyAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return images.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself, so identity comparison matches a page
			// to its view.
			return view==object;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The same ImageView objects are reused, so each must be removed here. addView throws
			// if a view still has a parent when its page is instantiated again.
			container.removeView(images.get(position));
		}
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
				container.addView(images.get(position));
				images.get(position).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
					}
				});
			return images.get(position);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId =view.getId();
		// btn_ok opens RootGroupActivity and leaves this screen on the back stack. btn_check
		// finishes this screen first.
		if (viewId == R.id.btn_ok) {
			startActivity(RootGroupActivity.class);
		} else if (viewId == R.id.btn_check) {
			finish();
			startActivity(RootGroupActivity.class);
		}
		
	 }
}
