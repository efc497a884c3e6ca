package zlin.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** 全局：主线程 Handler 与应用 Context */
public class ConsSys {

	public static final Handler handler = new Handler(Looper.getMainLooper());

	/** 由 RootActivity.onCreate 设置 */
	public static Context context;
}
