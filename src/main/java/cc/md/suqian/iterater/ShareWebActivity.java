/*
 * Reuses the web page activity with its own title and a share URL built from the access token
 * saved in the UserConfig preferences, or an empty string when none is saved.
 */
package cc.md.suqian.iterater;

import cc.md.suqian.util.HttpRequest;
import cc.md.suqian.util.MyKey;

/**
 * 我的优惠券（网页）
 */
public class ShareWebActivity extends SignWebActivity {

	@Override
	protected String title() {
		return "我的优惠券";
	}

	@Override
	protected String url() {
		return HttpRequest.share(getSharedPreferences("UserConfig", MODE_PRIVATE).getString(MyKey.SP_KEY_ACCESS_TOKEN, ""));
	}
}
