/*
 * Shows comments for one goods item, taken from the "goods_id" extra. With no "TAG" extra it loads
 * the full comment list. With a "TAG" extra it replaces the tag with the access token from the
 * "UserConfig" preferences and loads a single comment for that user. Both paths feed a list into
 * `GoodsCommentAdapter`; the user path opens the login screen when the server code is not 1.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.suqian.adapter.GoodsCommentAdapter;
import cc.md.suqian.bean.GoodCommentBean;
import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

import com.google.gson.reflect.TypeToken;
import com.login.LoginModuleActivity;

import java.util.ArrayList;
import java.util.List;

import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;

/**
 * 评论列表
 */
public class CommentListActivity<T> extends SectActivity {
	private String goods_id;
	/**
	 * Holds the access token when "TAG" was supplied, or an empty string otherwise; it decides
	 * which request `onLoad` sends.
	 */
	private String mine;
	private List<GoodCommentBean> lists;
	private GoodsCommentAdapter adpter;
	
	ListView lv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commet);
		lv=(ListView) findViewById(R.id.lv);
		getHeaderCenter().setText("评论");
		getHeaderLeft().setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		goods_id=getIntent().getStringExtra("goods_id");
		mine = getIntent().getStringExtra("TAG");
		if(TextUtils.isEmpty(mine)){
			mine = "";
		}else{
			SharedPreferences sp = getSharedPreferences("UserConfig", MODE_PRIVATE);
			// If no token is stored this becomes empty, and `onLoad` then falls back to the public
			// list request.
			mine = sp.getString(MyKey.SP_KEY_ACCESS_TOKEN, "");
		}
	}

	@Override
	public void onListener() {
	}

	@Override
	public void onLoad() {
		adpter=new GoodsCommentAdapter(This, lv);
        TypeToken<List<GoodCommentBean>> tockens=new TypeToken<List<GoodCommentBean>>(){};
        if(TextUtils.isEmpty(mine)){
        	// The empty user argument requests the general list, parsed as a JSON array.
        	httpPost(HttpRequest.commentList(goods_id,""), true, new ResultMdBeans<GoodCommentBean>(tockens) {
        		@Override
        		public void success_beans(int code,String msg , List<GoodCommentBean> beans,boolean progEnable) {
        			lists=beans;
        			adpter.setDatas(lists);
        		}
        	});
        }else{
        	// With a token, the reply is parsed as one object and wrapped in a one-item list so
        	// the same adapter can display it.
        	httpPost(HttpRequest.commentList(goods_id,mine), true, new ResultMdBean<GoodCommentBean>(GoodCommentBean.class) {
				@Override
				public void success_bean(int code, String msg, GoodCommentBean bean, boolean progEnable) {
					if(code==1){
						lists = new ArrayList<>();
						lists.add(bean);
						adpter.setDatas(lists);
					}else{
						showText(msg);
						Intent intent = new Intent(This, LoginModuleActivity.class);
						startActivity(intent);
					}
				}
			});
        }
        
	}
}
