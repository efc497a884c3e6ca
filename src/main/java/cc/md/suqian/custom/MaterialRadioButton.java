/*
 * A RadioButton subclass whose three constructors only pass their arguments to RadioButton's,
 * adding no behaviour; the attribute-set one lets layouts inflate it.
 */
package cc.md.suqian.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class MaterialRadioButton extends RadioButton {

	public MaterialRadioButton(Context context) {
		super(context);
	}

	public MaterialRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
