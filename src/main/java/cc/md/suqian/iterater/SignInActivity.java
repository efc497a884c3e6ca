/*
 * Shows a monthly sign-in calendar and lets a logged-in user sign in for today. onResume reads the
 * access token from the "UserConfig" preferences. Without a token it hides the calendar and sign
 * area; with one it builds the month grid once and fetches this month's records. The fetch and the
 * sign-in tap both return a SignScore. updateSign turns that into marked days in SignInAdapter,
 * the totals and the button state, while isVisible keeps the grid from being rebuilt on each
 * resume.
 */
package cc.md.suqian.iterater;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.base.SectActivity;
import cc.md.suqian.bean.Sign;
import cc.md.suqian.bean.SignScore;
import cc.md.suqian.main.R;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.SpannableUtils;

import com.login.LoginModuleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBean;

/**
 * 每日签到界面
 */
public class SignInActivity extends SectActivity{

	private static final String TAG = SignInActivity.class.getSimpleName();
	private RelativeLayout relativeSign;//签到 按钮
	private LinearLayout linerCalendar;
	private NoScrollGridView gridView;
	private SignInAdapter adapter;
	private TextView tvSignTotal; //总积分
	private TextView tvSignDayCount; //签到天数
	private TextView tvSignToday; //今天的日期
	private TextView tvSignOk; //签到 按钮
	private TextView tvTodaySignScore; //今日签到是否获得积分
	private String loginToken;
	
	/**
	 * True once the calendar has been built and shown for a logged-in user. It is reset to false
	 * when the token is missing, so a later login rebuilds the grid.
	 */
	private boolean isVisible = false; //当前为不可见---

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sq_act_sinin);
		new ToolBar(this, "每日签到");

		//签到日历
		gridView = (NoScrollGridView) findViewById(R.id.gridview);
		relativeSign = (RelativeLayout)findViewById(R.id.liner_sign);
		linerCalendar = (LinearLayout)findViewById(R.id.liner_calendar);
		tvSignTotal = (TextView)findViewById(R.id.tv_signTotal);
		tvSignDayCount = (TextView)findViewById(R.id.tv_signDayCount);
		tvSignToday = (TextView)findViewById(R.id.tv_signToday);
		tvTodaySignScore = (TextView)findViewById(R.id.tv_todaySignScore);
		
		
		tvSignOk = (TextView)findViewById(R.id.tv_signOk);
		// The listener field is set by its initializer, which runs before onCreate, so it is not
		// null here.
		tvSignOk.setOnClickListener(listener);
		relativeSign.setOnClickListener(listener);
		findViewById(R.id.tv_signAgreement).setOnClickListener(listener);   ///签到协议
		
		//签到的日期
		SimpleDateFormat sd = new SimpleDateFormat("yyyy - MM - dd",Locale.getDefault());
		tvSignToday.setText(sd.format(new Date()));
	}


	/**
	 * 监听事件集合
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			// With no stored token the tap opens login. Otherwise the sign-in reply refreshes the
			// grid and scores through updateSign.
			if (id == R.id.tv_signOk) { //签到 
				if(TextUtils.isEmpty(loginToken)){
					startActivity(LoginModuleActivity.class);
				}else{
					httpPost(HttpRequest.signIn(loginToken), true, new ResultMdBean<SignScore>(SignScore.class){
						@Override
						public void success_bean(int code, String msg, SignScore bean, boolean progEnable) {
							updateSign(bean);
						}
					});
				}
			} else if (id == R.id.tv_signAgreement) { //签到协议
				startActivity(SignWebActivity.class);
			} else if (id == R.id.liner_sign) {
				Toast.makeText(getApplicationContext(), "积分商城建设中, 敬请期待", Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sp = getSharedPreferences(
				"UserConfig",Context.MODE_PRIVATE);
		// Read on every resume so that returning from the login screen picks up a new token.
		loginToken = sp.getString("access_token", "");
		
		if(TextUtils.isEmpty(loginToken)){
			//未登录或登录失效
			relativeSign.setVisibility(View.GONE);
			linerCalendar.setVisibility(View.GONE);
			//签到获取的积分---
			tvTodaySignScore.setText("您还未登录, 点击签到赶紧登录吧!");
			
			isVisible = false;
		}else{
			if(!isVisible){
				tvTodaySignScore.setText("");
				setSignDate();
				getSignCurrent();
				relativeSign.setVisibility(View.VISIBLE);
				linerCalendar.setVisibility(View.VISIBLE);
				isVisible = true; //设为可见---
			}
		}
		
	}
	
	//设置日期-----
	private void setSignDate(){
		//动态获取当月天数
		int day = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
		ArrayList<Sign> data = new ArrayList<Sign>();
		//获取当月1号位于周几
		int currDay = getIntDay();
		// Leading blanks equal the weekday of the 1st, with Sunday as 0. A month starting on
		// Wednesday gets 3 empty cells before day 1, so each day lines up under its column.
		if(currDay>0){
			for(int i=0;i<currDay;i++){
				data.add(new Sign(""));
			}	
		}
		for(int i=0;i<day;i++){
			data.add(new Sign((i + 1) + ""));
		}
		//防止多一空行
		int lastSize = 7 - getLastDay();
		if(lastSize>0){
			for(int i=0;i<lastSize - 1;i++){
				data.add(new Sign(""));
			}	
		}
		adapter = new SignInAdapter(this, data);
		gridView.setAdapter(adapter);
	}
	//获取本月 几号 -- 起始星期 周日是0 -----
	private int getIntDay() {
		Calendar c = Calendar .getInstance();
		//第一天的日期是一号
        c .set(Calendar.DATE, 1);
		// Date.getDay returns the weekday in the default time zone, from 0 for Sunday through 6
		// for Saturday.
		return c.getTime().getDay();
	}
	
	//获取本月最后一天是星期几 周日是0
	private int getLastDay() {
	   	 Calendar c = Calendar .getInstance();
	   	 int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
	   	 c .set(Calendar.DATE, maxDay);
   		 return c.getTime().getDay();
	}
	
	@Override
	public void onListener() {
		

	}

	@Override
	public void onLoad() {

	}
	
	private void getSignCurrent(){
		if(!TextUtils.isEmpty(loginToken))
			httpPost(HttpRequest.getSignInMoneth(loginToken), false, new ResultMdBean<SignScore>(SignScore.class){
			@Override
			public void success_bean(int code, String msg, SignScore bean, boolean progEnable) {
				updateSign(bean);
			}
		});
	}
	
	private void updateSign(SignScore bean){
		if (bean == null)
			return;
		ArrayList<String> signList = new ArrayList<String>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
		for(Sign s: bean.list){
			try {
				// Each record's createtime is reduced to its day of month as a string, such as
				// "5", to match the labels the grid cells hold. A record that fails to parse is
				// skipped here but still counted in the day total below.
				String key = String.valueOf(sdf.parse(s.createtime).getDate());
				signList.add(key);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		adapter.setSignList(signList);
		adapter.notifyDataSetChanged();
		tvSignDayCount.setText("本月签到天数" + bean.list.size() + "天");
		//设置悬上的积分
		int len = "我的总积分 ".length();
		tvSignTotal.setText(SpannableUtils.getForegroundColorSpan("我的总积分 " + bean.total + " 分", 
				getResources().getColor(R.color.fa4b9b), len, len + String.valueOf(bean.total).length()));
		//设置签到天数
		int len2 = "本月签到天数 ".length();
		tvSignDayCount.setText(SpannableUtils.getForegroundColorSpan("本月签到天数 " + bean.list.size() + " 天",
				getResources().getColor(R.color.fa4b9b), len2, len2 + String.valueOf(bean.list.size()).length()));
		// A positive today score means today is already signed, so the button is relabelled and
		// made unclickable.
		if(bean.today>0){
			tvTodaySignScore.setText("今日签到已获得" + bean.today + "分");
			tvSignOk.setText("已签到");
			tvSignOk.setClickable(false);
		}
	}

}
