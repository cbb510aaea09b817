/*
 * Reports a named event with its JSON parameters to the server's /event path through
 * dkmHttp.request; the only visible effect is a debug log line when the upload fails.
 */
package cc.sylerel.publicclass.dkm.event;

import cc.sylerel.framework.util.AKLogUtil;
import cc.sylerel.framework.util.dkmHttp;

import org.json.JSONObject;

public class DkmUpdataEventCls {
	/**
	 * 上报事件; a failed upload is only logged.
	 */
	public static void trackEvent(final String eventName, JSONObject params) {
		// A null params is sent as an empty string.
		dkmHttp.request("/event", new dkmHttp.HttpCallback() {
			@Override
			public void onSuccess(JSONObject json) {
			}

			@Override
			public void onFail(JSONObject json) {
				AKLogUtil.d("事件上报失败 " + eventName + ": " + json.optString("message"));
			}

			@Override
			public void onMessage(String info) {
			}

			@Override
			public void onComplete() {
			}
		}, "event", eventName, "params", params == null ? "" : params.toString());
	}
}
