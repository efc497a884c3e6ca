/*
 * Sends form-encoded GET and POST requests on a shared pool of daemon threads and delivers each
 * outcome to an HttpCallback on the main thread; it also runs general background work and parses
 * JSON with Gson. Map-based calls take the address from the parameters under
 * RootFragment.getUrlKey(). All four request methods meet in request, which runs connect on the
 * pool and posts the outcome back through a main-looper Handler. A count of running progress
 * requests decides when the shared dialog closes.
 */
package zlin.lane;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import zlin.base.RootFragment;
import zlin.lane.cb.HttpCallback;

/**
 * 网络请求：在线程池中执行，结果回到主线程。参数表中 RootFragment.getUrlKey() 为地址，其余为表单参数
 */
public class LaneHttp {

	/** 后台任务 */
	public interface ThreadWork {
		Object work();
	}

	/** 后台任务结果，在主线程回调 */
	public interface ThreadCallback {
		void callback(Object result);
	}

	/**
	 * Static, so every LaneHttp instance shares these five threads, and extra requests wait in the
	 * queue.
	 */
	private static final ExecutorService pool = Executors.newFixedThreadPool(5, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "lane-http");
			thread.setDaemon(true);
			return thread;
		}
	});
	private static final Gson gson = new Gson();

	private final Context context;
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Dialog progressDialog;
	private boolean progressAutoHide = true;
	/** 正在进行且显示进度框的请求数 */
	private int progressCount;

	public LaneHttp(Context context) {
		this.context = context;
	}

	public void httpPost(Map<String, String> maps, boolean showProgress, HttpCallback callback) {
		// Copied so that removing the address leaves the caller's map intact; LinkedHashMap keeps
		// the source's iteration order.
		Map<String, String> params = new LinkedHashMap<String, String>(maps);
		String url = params.remove(RootFragment.getUrlKey());
		request(url, encode(params), true, showProgress, callback);
	}

	public void httpGet(Map<String, String> maps, boolean showProgress, HttpCallback callback) {
		Map<String, String> params = new LinkedHashMap<String, String>(maps);
		String url = params.remove(RootFragment.getUrlKey());
		request(url, encode(params), false, showProgress, callback);
	}

	/** 完整地址；POST 时地址中的查询参数作为表单提交 */
	public void httpPost(String url, boolean showProgress, HttpCallback callback) {
		int index = url.indexOf('?');
		if (index < 0)
			request(url, "", true, showProgress, callback);
		else
			request(url.substring(0, index), url.substring(index + 1), true, showProgress, callback);
	}

	public void httpGet(String url, boolean showProgress, HttpCallback callback) {
		request(url, "", false, showProgress, callback);
	}

	/**
	 * Runs work on the pool and passes its result to callback on the main thread, or passes null
	 * if work threw a RuntimeException.
	 */
	public void httpNoParams(final ThreadWork work, final ThreadCallback callback, final boolean showProgress) {
		if (showProgress)
			showProgress();
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				try {
					result = work.work();
				} catch (RuntimeException e) {
					LaneLog.showLog("httpNoParams", e);
				}
				final Object back = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (showProgress)
							hideProgress();
						callback.callback(back);
					}
				});
			}
		});
	}

	private void request(final String url, final String form, final boolean post,
			final boolean showProgress, final HttpCallback callback) {
		// Set first so that HttpCallback's failure toasts have a Context.
		callback.setContext(context);
		if (showProgress)
			showProgress();
		LaneLog.showLog(post ? "POST " : "GET ", url + " " + form);
		pool.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				String code = null;
				String describe = null;
				try {
					// Exactly one outcome is filled in. It is a body; or a non-200 status, given
					// as its number; or any other IOException, timeouts included, given as code
					// "-1".
					body = connect(url, form, post);
				} catch (HttpStatusException e) {
					code = String.valueOf(e.status);
					describe = "服务器错误 (" + e.status + ")";
				} catch (IOException e) {
					LaneLog.showLog("http failed " + url, e);
					code = "-1";
					describe = "网络连接失败，请检查网络";
				}
				final String response = body, failCode = code, failDescribe = describe;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (showProgress)
							hideProgress();
						// A 200 reply with an empty body is "", not null, so it still counts as
						// success.
						if (response != null)
							callback.on_web_success(response, showProgress);
						else
							callback.on_web_failed(failCode, failDescribe);
					}
				});
			}
		});
	}

	private static String connect(String url, String form, boolean post) throws IOException {
		if (!post && form.length() > 0)
			url += (url.indexOf('?') < 0 ? "?" : "&") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (post) {
				byte[] data = form.getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			// Only 200 is success; every other status, other 2xx codes included, is thrown before
			// the body is read.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK)
				throw new HttpStatusException(status);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				bytes.write(buffer, 0, n);
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/** 空值参数不提交 */
	private static String encode(Map<String, String> params) {
		StringBuilder builder = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value drops the whole pair; an empty string is still sent as "key=".
				if (entry.getValue() == null)
					continue;
				if (builder.length() > 0)
					builder.append('&');
				builder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return builder.toString();
	}

	/**
	 * Lets request tell a server status apart from a connection failure; its catch must come
	 * before the IOException one.
	 */
	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}

	public void setProgressDialog(Dialog progressDialog) {
		this.progressDialog = progressDialog;
	}

	public void setProgressAutoHide(boolean progressAutoHide) {
		this.progressAutoHide = progressAutoHide;
	}

	private void showProgress() {
		// Example: two progress requests raise the count to 2; the first to finish leaves 1 and
		// the dialog stays, the second leaves 0 and closes it.
		progressCount++;
		if (progressDialog == null)
			progressDialog = ProgressDialog.show(context, null, "加载中...");
		else if (!progressDialog.isShowing())
			progressDialog.show();
	}

	private void hideProgress() {
		progressCount--;
		// <= 0 also covers a count pushed below zero by requests that end after dismissProgress
		// reset it.
		if (progressAutoHide && progressCount <= 0)
			dismissProgress();
	}

	public void dismissProgress() {
		progressCount = 0;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/** 解析失败返回 null */
	public static <T> T httpFormat(String json, Class<T> clazz) {
		// Malformed JSON or a type mismatch is logged and becomes null.
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			LaneLog.showLog("httpFormat", e);
			return null;
		}
	}

	/** 解析失败或为空时返回空列表 */
	public static <T> List<T> httpFormatList(String json, TypeToken<List<T>> typeToken) {
		List<T> list = httpFormatListNoCorrect(json, typeToken);
		return list == null ? new ArrayList<T>() : list;
	}

	/** 解析失败返回 null */
	public static <T> List<T> httpFormatListNoCorrect(String json, TypeToken<List<T>> typeToken) {
		try {
			return gson.fromJson(json, typeToken.getType());
		} catch (Exception e) {
			LaneLog.showLog("httpFormatList", e);
			return null;
		}
	}
}
