/*
 * Edits one line of text passed in by the caller and returns it as an activity result. The title
 * and the previous text come from intent extras read in initialHeader, and onCreate puts that text
 * into the field. A watcher keeps a clear button visible only while text exists and shows the
 * length as "n/8". Tapping the right header button returns the trimmed text, or shows a toast when
 * nothing but spaces was entered.
 */
package cc.md.suqian.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.suqian.util.ConsHB;

/**
 * @info说明：具有字数提醒的输入框
 */
public class UserIdInputActivity extends SectActivity {

	/**
	 * Both values come from the launching intent: titleStr from APP_KEY_NAME2 and textStr, the
	 * prior value, from APP_KEY_NAME1.
	 */
	private String textStr, titleStr;
	
	private EditText et_content;
	private TextView tv_place;
	private Button btn_clear;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_input_idcard);
		
		getID();
		// textStr is assigned only in initialHeader, so that method must already have run by this
		// line.
		et_content.setText(textStr);
		
		// Restored text shows the clear button and its count straight away. For example, "abc"
		// gives "3/8".
		if (textStr.length()>0) {
			btn_clear.setVisibility(View.VISIBLE);
			tv_place.setText(et_content.getText().length()+"/8");
		}
		
		
	}
	

	private void getID() {
		et_content= (EditText) this.findViewById(R.id.et_content);
		btn_clear = (Button) this.findViewById(R.id.btn_clear);
		tv_place =(TextView) this.findViewById(R.id.tv_place);
		
	}
	
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		
		this.titleStr = this.getIntent().getStringExtra(ConsHB.APP_KEY_NAME2);
		this.textStr = this.getIntent().getStringExtra(ConsHB.APP_KEY_NAME1);//获取之前的文本信息
		
		btn_title.setText(titleStr);
		btn_right.setVisibility(View.VISIBLE);
		
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_back, 0, 0, 0);
		btn_right.setText("确定");
		btn_right.setTextSize(17.5f);
		btn_right.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);//组合重力属性
		btn_right.setTextColor(Color.RED);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input made only of spaces trims to length 0 and is refused. Otherwise the
				// trimmed text goes back under APP_KEY_NAME with APP_RESULT_CODE before the screen
				// closes.
				if (et_content.getText().toString().trim().length()!=0) {
					Intent intent = new Intent();
					intent.putExtra(ConsHB.APP_KEY_NAME, et_content.getText().toString().trim());
					UserIdInputActivity.this.setResult(ConsHB.APP_RESULT_CODE, intent);
					finish();
					
				}else {
					showText("请输入内容后提交！");
				}
			}
		});
	}
	
	@Override
	public void onInit() {
		super.onInit();
		
	}

	@Override
	public void onListener() {		
		btn_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the field fires the watcher, which hides this button and sets the
				// counter to "0/8".
				et_content.setText(null);
			}
		});
		
		et_content.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length()>0) {
					btn_clear.setVisibility(View.VISIBLE);
				}else {
					btn_clear.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				 // afterTextChanged replaces this text with the length count once the edit is
				 // applied.
				 tv_place.setText(et_content.getText()+"/8");
			}
			
			@Override
			public void afterTextChanged(Editable edit) {
				
				tv_place.setText(et_content.getText().length()+"/8");
				
			}
		});
	}
	
	@Override
	public void onLoad() {
		
	}
	
	
}
