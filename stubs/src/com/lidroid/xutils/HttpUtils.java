// Stand-in for xUtils 2 (not served by any registry): HttpUtils.send runs a GET, or a multipart POST of the RequestParams, off the main thread and calls back on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * A fresh thread runs each send, which returns nothing rather than a handler for cancelling, and a
 * POST goes out as multipart/form-data carrying only the files.
 */
public class HttpUtils {

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setDoOutput(true);
						String boundary = "----xutils" + System.currentTimeMillis();
						conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
						OutputStream out = conn.getOutputStream();
						if (params != null) {
							for (Object[] part : params.getBodyParams()) {
								File file = (File) part[1];
								out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part[0]
										+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: " + part[2]
										+ "\r\n\r\n").getBytes("UTF-8"));
								copy(new FileInputStream(file), out);
								out.write("\r\n".getBytes("UTF-8"));
							}
						}
						out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
						out.close();
					}
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String reason = conn.getResponseMessage();
						conn.disconnect();
						MAIN.post(new Runnable() {
							public void run() {
								// The status code reaches the failure only inside the message
								// text, so the exception code xUtils' HttpException can carry is
								// not set here.
								callBack.onFailure(new HttpException(code + " " + reason), reason);
							}
						});
						return;
					}
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(conn.getInputStream(), body);
					conn.disconnect();
					final ResponseInfo<String> info = new ResponseInfo<String>(body.toString("UTF-8"));
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					MAIN.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				}
			}
		}.start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
	}
}
