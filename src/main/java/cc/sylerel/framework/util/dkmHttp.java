/*
 * Talks to the SDK server at AkSDKConfig.sServerUrl, which must be set first. request posts
 * name/value pairs on a new thread and delivers the JSON answer on the main thread, while
 * SdkOpenUrl only builds a GET address. Both rely on url, which joins the server address, the path
 * and the pairs.
 */
package cc.sylerel.framework.util;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cc.sylerel.framework.AkSDKConfig;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

public class dkmHttp {
	public interface HttpCallback {
		void onSuccess(JSONObject json);

		void onFail(JSONObject json);

		void onMessage(String info);

		void onComplete();
	}

	/**
	 * 实名验证
	 */
	public static void SdkIdCheck(String uid, String token, String name, String idcard, HttpCallback callback) {
		request("/idcheck", callback, "uid", uid, "token", token, "name", name, "idcard", idcard);
	}

	public static String SdkOpenUrl(String userId, String token, String type) {
		return url("/open", "type", type, "user_id", userId, "token", token).toString();
	}

	/**
	 * POSTs the name/value pairs off the main thread; on the main thread, onSuccess when the answer's
	 * code is 0, else onFail (with a "message" also when the request fails), then onComplete.
	 */
	public static void request(final String path, final HttpCallback callback, final String... pairs) {
		// Bound to the main looper, so the callbacks reach the UI thread whatever thread calls
		// request.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(AkSDKConfig.sServerUrl + path).openConnection();
					conn.setDoOutput(true);
					// The pairs, form-encoded by url, become the body; an odd count of pairs
					// throws here and ends in onFail.
					conn.getOutputStream().write(url(path, pairs).build().getEncodedQuery().getBytes("UTF-8"));
					InputStream in = conn.getInputStream();
					json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
				} catch (Exception e) {
					// Any failure yields an object with no code, for example an error status that
					// makes getInputStream throw, or a body that is not JSON.
					json = new JSONObject(Collections.singletonMap("message", "网络请求失败：" + e.getMessage()));
				}
				final JSONObject result = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A missing code reads as -1, so a caught failure always goes to onFail.
						if (result.optInt("code", -1) == 0) {
							callback.onSuccess(result);
						} else {
							callback.onFail(result);
						}
						callback.onComplete();
					}
				});
			}
		}).start();
	}

	private static Uri.Builder url(String path, String... pairs) {
		Uri.Builder builder = Uri.parse(AkSDKConfig.sServerUrl + path).buildUpon();
		for (int i = 0; i < pairs.length; i += 2) {
			builder.appendQueryParameter(pairs[i], pairs[i + 1]);
		}
		return builder;
	}
}
