/*
 * Stand-in for the SDK server (a game's server, not rebuilt here): a JDK HTTP server on loopback.
 * /idcheck refuses, with a message, an empty uid or token or an ID number that is not 18 characters
 * with a valid GB 11643 check digit; /open serves the help page; /event prints the event.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SdkServer {
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("SDK server stand-in on http://localhost:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/idcheck", ex -> {
			Map<String, String> p = params(ex);
			String refusal = p.get("uid").isEmpty() || p.get("token").isEmpty() ? "登录已失效，请重新登录"
					: !validIdCard(p.get("idcard")) ? "身份证号码有误，请重新填写" : null;
			reply(ex, "application/json", refusal == null ? "{\"code\":0,\"message\":\"ok\"}"
					: "{\"code\":1,\"message\":\"" + refusal + "\"}");
		});
		server.createContext("/open", ex -> reply(ex, "text/html", "<html><body><h1>在线客服</h1><p>用户 "
				+ params(ex).get("user_id").replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>"));
		server.createContext("/event", ex -> {
			Map<String, String> p = params(ex);
			System.out.println("event " + p.get("event") + " " + p.get("params"));
			reply(ex, "application/json", "{\"code\":0}");
		});
		server.start();
		return server;
	}

	static boolean validIdCard(String id) {
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** The query's and the form body's pairs; a missing one reads as "". */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>() {
			@Override
			public String get(Object key) {
				return getOrDefault(key, "");
			}
		};
		Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + (body.hasNext() ? body.next() : "")).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return p;
	}

	private static void reply(HttpExchange ex, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
