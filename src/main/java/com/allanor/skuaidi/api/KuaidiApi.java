package com.allanor.skuaidi.api;

import android.os.Handler;
import android.os.Message;

import com.allanor.skuaidi.util.SkuaidiSpf;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 旧接口：请求带 sname，回复为 {"response":{"body":{...}}}，结果以消息发给调用者的 Handler。
 */
public class KuaidiApi {

	/** 在工作线程里处理服务器的原始回复 */
	public interface Reply {
		void onReply(String result) throws JSONException;
	}

	/**
	 * 在新线程里发出请求，回复交给 reply；网络错误或回复无法解析时向 handler 发 errorWhat
	 */
	public static void request(final Handler handler, final JSONObject data, final int errorWhat, final Reply reply) {
		new Thread() {
			@Override
			public void run() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
				try {
					reply.onReply(HttpHelper.post(HttpHelper.getUrl(), data, headers));
				} catch (IOException | JSONException e) {
					send(handler, errorWhat, e.getMessage());
				}
			}
		}.start();
	}

	/** 原始回复以 what 发给 handler，网络错误时发 errorWhat */
	public static void request(final Handler handler, JSONObject data, final int what, int errorWhat) {
		request(handler, data, errorWhat, new Reply() {
			@Override
			public void onReply(String result) {
				send(handler, what, result);
			}
		});
	}

	public static void send(Handler handler, int what, Object obj) {
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	/** 回复中的 response.body */
	public static JSONObject body(String result) throws JSONException {
		return new JSONObject(result).getJSONObject("response").getJSONObject("body");
	}
}
