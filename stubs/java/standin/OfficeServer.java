/*
 * Stand-in for the social insurance office's server, which can't be had here. A small HTTP server on
 * loopback (the JDK's com.sun.net.httpserver) that answers every call the app makes, computing each
 * answer from stubs/office-data.json and the request. The app reaches it through the system property
 * si.server that URLContent reads.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficeServer {
	private static final Path DIR = Paths.get("stubs");
	private static OfficeServer running;

	private final JSONObject data;
	private final PrivateKey privateKey;
	/** aab001 + ":" + ssq of each period applied for. */
	private final Set<String> applied = new HashSet<>();
	private HttpServer server;
	private int port;
	/** The versionCode that version.xml offers; a test may offer a newer one. */
	public int versionCode;

	private OfficeServer() throws Exception {
		data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("office-data.json")),
				StandardCharsets.UTF_8));
		privateKey = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.getString("privateKey"))));
		versionCode = data.getJSONObject("version").getInt("code");
	}

	/** Starts the stand-in once per run on a free loopback port and points the app at it. */
	public static synchronized OfficeServer start() throws Exception {
		if (running == null) {
			running = new OfficeServer();
			running.listen(0);
			System.setProperty("si.server", "http://127.0.0.1:" + running.port);
		}
		return running;
	}

	private void listen(int onPort) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), onPort), 0);
		server.createContext("/", this::handle);
		server.start();
		port = server.getAddress().getPort();
	}

	/** Takes the server down, as when the office can't be reached. */
	public void stop() {
		server.stop(0);
	}

	/** Brings it back on the same port. */
	public void restart() throws IOException {
		listen(port);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/SIEnterpriseServer/version.xml")) {
				JSONObject version = data.getJSONObject("version");
				String xml = "<update><version>" + versionCode + "</version><name>"
						+ version.getString("name") + "</name><url>http://127.0.0.1:" + port
						+ "/SIEnterpriseServer/" + version.getString("apk") + "</url></update>";
				send(exchange, 200, xml.getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/SIEnterpriseServer/" + data.getJSONObject("version").getString("apk"))) {
				send(exchange, 200, Files.readAllBytes(DIR.resolve(data.getJSONObject("version").getString("apk"))));
			} else if (path.startsWith("/enterprise/") && path.endsWith(".do")) {
				String action = path.substring("/enterprise/".length(), path.length() - 3);
				JSONObject answer = answer(action, form(exchange));
				if (answer == null) {
					send(exchange, 404, new byte[0]);
				} else {
					send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(exchange, 404, new byte[0]);
			}
		} catch (Exception e) {
			String refusal = "{\"success\":false,\"message\":" + JSONObject.quote(String.valueOf(e)) + "}";
			send(exchange, 400, refusal.getBytes(StandardCharsets.UTF_8));
		}
	}

	private JSONObject answer(String action, Map<String, String> form) throws Exception {
		switch (action) {
		case "loginAction": {
			JSONObject unit = unitBy("number", form.get("dwId"));
			if (unit == null || !md5(unit.getString("password")).equalsIgnoreCase(form.get("password"))) {
				return new JSONObject().put("success", false).put("message", "单位编号或密码错误");
			}
			return new JSONObject().put("success", true).put("dwId", unit.getString("dwId"));
		}
		case "unitInfoAction":
			return root(new JSONArray().put(unit(decrypt(form.get("unitId"))).getJSONObject("info")));
		case "unitCBAction":
			return root(unit(decrypt(form.get("unitId"))).getJSONArray("cover"));
		case "unitBGAction":
			return root(page(unit(form.get("unitId")).getJSONArray("changes"), form));
		case "unitFSAction": {
			if (form.get("ssq") == null) {
				return root(page(unit(form.get("unitId")).getJSONArray("blocks"), form));
			}
			JSONArray paid = unit(form.get("unitId")).getJSONObject("payments").optJSONArray(form.get("ssq"));
			return root(paid == null ? new JSONArray() : paid);
		}
		case "unitGrjfAction": {
			JSONArray staff = unit(form.get("unitId")).getJSONObject("staff").optJSONArray(form.get("ssq"));
			return root(page(staff == null ? new JSONArray() : staff, form));
		}
		case "zjtzdAction": {
			String ssq = form.get("ssq");
			JSONObject notice = unit(form.get("aab001")).getJSONObject("notices").optJSONObject(ssq);
			if (notice == null) {
				return new JSONObject().put("success", false).put("root", message(ssq + "所属期没有征缴通知单"));
			}
			return new JSONObject().put("success", true).put("root", new JSONArray().put(notice));
		}
		case "unitHDAction_": {
			String key = unit(form.get("aab001")).getString("dwId") + ":" + form.get("ssq");
			synchronized (applied) {
				return root(message(applied.add(key) ? form.get("ssq") + "申请核定成功"
						: form.get("ssq") + "已申请过核定"));
			}
		}
		case "unitHDAction": {
			String key = unit(form.get("aab001")).getString("dwId") + ":" + form.get("ssq");
			synchronized (applied) {
				return root(message(applied.remove(key) ? form.get("ssq") + "核定已取消"
						: form.get("ssq") + "没有可取消的核定申请"));
			}
		}
		default:
			return null;
		}
	}

	private JSONObject unitBy(String key, String value) throws Exception {
		JSONArray units = data.getJSONArray("units");
		for (int i = 0; i < units.length(); i++) {
			if (units.getJSONObject(i).getString(key).equals(value)) {
				return units.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject unit(String dwId) throws Exception {
		JSONObject unit = unitBy("dwId", dwId);
		if (unit == null) {
			throw new IllegalArgumentException("没有该单位: " + dwId);
		}
		return unit;
	}

	/** The rows from "start", at most "limit" of them, when the request pages. */
	private static JSONArray page(JSONArray rows, Map<String, String> form) throws Exception {
		if (form.get("start") == null) {
			return rows;
		}
		int start = Integer.parseInt(form.get("start"));
		long end = Math.min(rows.length(), start + Long.parseLong(form.get("limit")));
		JSONArray page = new JSONArray();
		for (int i = start; i < end; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	private String decrypt(String value) throws Exception {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
	}

	private static JSONObject root(JSONArray rows) throws Exception {
		return new JSONObject().put("root", rows);
	}

	private static JSONArray message(String msg) throws Exception {
		return new JSONArray().put(new JSONObject().put("msg", msg));
	}

	private static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	/** The first value of each name in the form-encoded body. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		Map<String, String> form = new HashMap<>();
		for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.putIfAbsent(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
