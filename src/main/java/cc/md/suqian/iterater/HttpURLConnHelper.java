/*
 * Synchronous HTTP helper that form-encodes a map and POSTs it, returning the response body as a
 * UTF-8 string, or null on any exception or a status of 400 or above.
 */
package cc.md.suqian.iterater;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 同步的 HttpURLConnection 请求，须在子线程中调用
 */
public class HttpURLConnHelper {

	/** 以表单 POST 提交，返回响应内容；失败返回 null */
	public static String doPostSubmit(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8 and joined with &, and a null value is sent
			// as empty. Example: a=1 and b="x y" become a=1&b=x+y.
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (body.length() > 0)
					body.append('&');
				body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body length is known ahead, so it is sent with a fixed Content-Length instead of
			// being buffered.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// Error statuses return null without reading the error stream.
			if (conn.getResponseCode() >= 400)
				return null;
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
			in.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early returns.
			if (conn != null)
				conn.disconnect();
		}
	}
}
