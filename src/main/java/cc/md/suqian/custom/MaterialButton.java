/*
 * A Button subclass whose three constructors only pass their arguments to Button's, adding no
 * behaviour; the attribute-set one lets layouts inflate it.
 */
package cc.md.suqian.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {

	public MaterialButton(Context context) {
		super(context);
	}

	public MaterialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaterialButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
