/*
 * Sends a shorturl request for the given link on a new background thread and answers only through
 * messages, so the caller reads results in its handler.
 */
package com.allanor.skuaidi.http;

import android.app.Activity;
import android.os.Handler;

import com.allanor.skuaidi.api.HttpHelper;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短链接接口：回复为 {"response":{"body":{"result":{"short_url":...}}}}，结果以消息发给 handler
 */
public class ShortUrlApi {

	/**
	 * 生成短链接，url 为编码后的长链接。成功发 21（原始回复），服务器未生成发 22，网络错误发 500
	 */
	public static void getshorturl(Activity activity, final Handler handler, final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject data = new JSONObject();
					data.put("sname", "shorturl");
					data.put("url", url);
					String result = HttpHelper.post(HttpHelper.getUrl(), data, new HashMap<String, String>());
					JSONObject body = new JSONObject(result).getJSONObject("response").getJSONObject("body");
					// A body with a result key yields 21 carrying the raw reply text; a body
					// without it yields 22.
					handler.sendMessage(handler.obtainMessage(body.has("result") ? 21 : 22, result));
				} catch (IOException | JSONException e) {
					// Also reached when the reply is not JSON or lacks response or body.
					handler.sendEmptyMessage(500);
				}
			}
		}.start();
	}
}
