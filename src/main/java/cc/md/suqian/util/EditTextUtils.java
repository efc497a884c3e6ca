/*
 * Pairs a text field with a clear icon: the icon is visible only while the field has text, and
 * tapping it empties the field.
 */
package cc.md.suqian.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class EditTextUtils {

	/** 有内容时显示清除按钮，点击清空 */
	public static void etDel(final EditText et, final ImageView del) {
		// Sets visibility now because the watcher reacts only to later edits, so prefilled text
		// shows the icon at once.
		del.setVisibility(et.length() > 0 ? View.VISIBLE : View.GONE);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				del.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing fires afterTextChanged with length 0, which hides the icon again.
				et.setText("");
			}
		});
	}
}
