/*
 * Returns text with one character range drawn in a given color.
 */
package cc.md.suqian.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class SpannableUtils {

	/** text 中 [start, end) 显示为 color */
	public static SpannableString getForegroundColorSpan(String text, int color, int start, int end) {
		SpannableString span = new SpannableString(text);
		// EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge uncolored. ("¥12.00", red,
		// 1, 6) colors "12.00"; start and end must lie within the text.
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
