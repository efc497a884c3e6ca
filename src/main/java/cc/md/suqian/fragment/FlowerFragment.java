/*
 * Shows text handed over from the previous page. initialHeader titles the page with the "index"
 * value and shows a right button that pops a message. onViews binds the text view and prepares the
 * WebView through MinTool, and onLoad writes the "content" value into that text view, so it needs
 * onViews to have run first.
 */
package cc.md.suqian.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cc.md.base.SectFragment;
import cc.md.suqian.main.R;

import zlin.tools.MinTool;

public class FlowerFragment extends SectFragment {

	TextView tv_content;
	
	WebView web;
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		
		// The cast expects a String; a null value appears as the text null in the title.
		String index = (String) getIntentValue("index");
		
		btn_title.setText("标题 "+index);
		btn_right.setVisibility(View.VISIBLE);
		
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showText("你想去哪");
			}
		});
		
	}
	
	@Override
	public void onListener() {
		
	}

	@Override
	public void onLoad() {
		
		String content = (String) getIntentValue("content");
		
		tv_content.setText("从前一个页面接到的内容是: "+content);
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_flower, null);
	}
	@Override
	public void onViews() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		
		web = (WebView) findViewById(R.id.web);
		MinTool.webViewInit(web);
	}
}
