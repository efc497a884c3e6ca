/*
 * Dialog with no window title; the feature is requested in the constructor, so before any content
 * is set.
 */
package com.galvovex.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 对话框基类：不带标题栏，内容由子类 setContentView
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
