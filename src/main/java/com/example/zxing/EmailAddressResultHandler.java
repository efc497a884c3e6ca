/*
 * Supplies the display title for a parsed email-address scan result, passing the activity and
 * result unchanged to the ResultHandler base.
 */
package com.example.zxing;

import android.app.Activity;

import cc.md.suqian.main.R;

import com.google.zxing.client.result.ParsedResult;

/**
 * Handles email addresses.
 * 邮件处理类
 */
public final class EmailAddressResultHandler extends ResultHandler {

  public EmailAddressResultHandler(Activity activity,  ParsedResult result) {
    super(activity, result);
  }

  @Override
  public int getDisplayTitle() {
    return R.string.result_email_address;
  }

}
