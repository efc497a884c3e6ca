/*
 * Collects invoice details: a non-empty title typed by the user, plus a content category picked
 * from four radio buttons. Picking a radio rewrites `content`, and on open the group's second
 * child is clicked so a choice is shown. Submitting returns both values to the caller under result
 * code 110 and closes the screen.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cc.md.base.SectActivity;

/**
 * 发票信息
 */
public class CheckWriteActivity extends SectActivity {
	RadioGroup radiogroup;
	RadioButton radio1,radio2,radio3,radio4;
	EditText et_phone;
	Button btn_password_submit;
	/**
	 * Starts as the radio2 category, so it matches radio2 even before the listener fires.
	 */
	private String content="明细";
	int TAG =1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkwrite);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		radiogroup=(RadioGroup) findViewById(R.id.group);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio2=(RadioButton) findViewById(R.id.radio2);
		radio3=(RadioButton) findViewById(R.id.radio3);
		radio4=(RadioButton) findViewById(R.id.radio4);
		et_phone=(EditText) findViewById(R.id.et_phone);
		btn_password_submit= (Button) findViewById(R.id.btn_password_submit);
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_title.setText("发票信息");
	}
	
	@Override
	public void onListener() {
		//单选框选择事件
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio IDs map to category strings; an unmatched ID leaves the previous value
				// unchanged.
				if(checkedId==R.id.radio1){
					content="电脑配件";
				}else if(checkedId==R.id.radio2){
					content="明细";
				}else if(checkedId==R.id.radio3){
					content="耗材";
				}else if(checkedId==R.id.radio4){
					content="办公用品";
				}
			}
		});
		btn_password_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(et_phone.getText().toString().trim())){
					showText("发票抬头信息不能为空");
				}else{
					Intent intent = new Intent();
					intent.putExtra("title", et_phone.getText().toString().trim());
					intent.putExtra("content", content);
					// Callers detect this result by code 110 and read the "title" and "content"
					// extras.
					setResult(110, intent);
					showText("保存成功");
					finish();
				}
			}
		});
	}

	@Override
	public void onLoad() {
        //设置默认选择
        radiogroup.getChildAt(1).performClick();
	}
	
	
	
}
