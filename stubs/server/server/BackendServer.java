/*
 * Stand-in for the app's backend, which cannot be had: a small HTTP server (JDK HttpServer + Gson) with its
 * state in memory, seeded from data.json beside this file. It answers the app's calls under /service/goods/<method>
 * (GET or form POST, envelope {"code","msg","result"}), takes uploads at /f/u (multipart field "file"), serves
 * stored files at /f/d/<name> and image codes at /barcode/<name>. SMS codes go to an outbox instead of phones.
 */
package server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BackendServer {

	/** SMS outbox: phone -> last code "sent" to it. */
	public static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	final HttpServer http;
	final Store store;
	final Api api;
	/** Stored files (uploads, the app package): name -> bytes. */
	final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Image codes: picture name -> code. */
	final Map<String, String> imageCodes = new ConcurrentHashMap<>();
	volatile String lastImageCode;

	private BackendServer(int port) throws IOException {
		store = new Store(loadData());
		JsonElement seeded = store.settings.remove("files");
		if (seeded != null)
			for (Map.Entry<String, JsonElement> e : seeded.getAsJsonObject().entrySet())
				files.put(e.getKey(), e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
		api = new Api(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	/** Starts on a free port of 127.0.0.1 with fresh state from the data file. */
	public static BackendServer start() {
		return start(0);
	}

	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The last SMS code sent to this phone, or null. */
	public String lastCode(String phone) {
		return OUTBOX.get(phone);
	}

	/** The code drawn in the last image code picture. */
	public String lastImageCode() {
		return lastImageCode;
	}

	/** Adds a row (a JSON object) to a table with the next free id: input that tests make. */
	public void insert(String table, String row) {
		store.insert(table, JsonParser.parseString(row).getAsJsonObject());
	}

	/** The rows of a table as JSON text: to read back what the app changed. */
	public String rows(String table) {
		synchronized (store) {
			return Store.array(store.table(table)).toString();
		}
	}

	public static void main(String[] args) {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("Backend stand-in at " + s.baseUrl());
	}

	void sms(String phone, String code) {
		OUTBOX.put(phone, code);
		System.out.println("[SMS to " + phone + "] 验证码 " + code);
	}

	private static JsonObject loadData() throws IOException {
		Path p = Paths.get("stubs/server/server/data.json");
		InputStream in = Files.exists(p) ? Files.newInputStream(p) : BackendServer.class.getResourceAsStream("data.json");
		if (in == null)
			throw new IOException("data.json not found");
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> uploads = new HashMap<>();
			parseQuery(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data"))
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, uploads);
			else if (body.length > 0)
				parseQuery(new String(body, StandardCharsets.UTF_8), params);

			if (path.startsWith("/f/u")) {
				byte[] file = uploads.get("file");
				if (file == null) {
					send(ex, 200, "application/json", "{\"code\":0,\"msg\":\"没有文件\"}".getBytes(StandardCharsets.UTF_8));
					return;
				}
				String name = Long.toString(System.nanoTime(), 36) + ".jpg";
				files.put(name, file);
				JsonObject o = new JsonObject();
				o.addProperty("shorturl", name);
				send(ex, 200, "application/json", o.toString().getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/f/d/")) {
				byte[] file = files.get(path.substring(5));
				if (file == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", file);
			} else if (path.startsWith("/barcode/")) {
				String code = imageCodes.get(path.substring(9));
				if (code == null)
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "image/png", Api.drawCode(code));
			} else if (path.startsWith(Api.PATH)) {
				Object out = api.call(path.substring(Api.PATH.length()), params);
				if (out == null)
					send(ex, 404, "text/plain", "no such method".getBytes(StandardCharsets.UTF_8));
				else if (out instanceof String)
					send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json; charset=utf-8", GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parseQuery(String q, Map<String, String> into) {
		if (q == null || q.isEmpty())
			return;
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body: plain fields into params, file parts (with a filename) into uploads. */
	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> uploads) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String sep = "--" + boundary;
		for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0)
				continue;
			String headers = part.substring(0, head);
			String content = part.substring(head + 4);
			if (content.endsWith("\r\n"))
				content = content.substring(0, content.length() - 2);
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<![a-z])name=\"([^\"]*)\"").matcher(headers);
			if (!m.find())
				continue;
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename="))
				uploads.put(m.group(1), bytes);
			else
				params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
		}
	}
}
