/*
 * Abstract base that holds the activity and the parsed scan result; subclasses supply a title
 * resource id. The constructor is package-private, so subclasses must be in this package.
 */
package com.example.zxing;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;

/**
 * 扫描结果处理基类
 */
public abstract class ResultHandler {

  private final Activity activity;
  private final ParsedResult result;

  ResultHandler(Activity activity, ParsedResult result) {
    this.activity = activity;
    this.result = result;
  }

  public abstract int getDisplayTitle();
}
