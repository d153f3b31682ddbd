package com.allanor.skuaidi.api;

import android.os.Handler;
import android.os.Message;

import com.allanor.skuaidi.entry.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器的回复，结果以消息发给调用者的 Handler
 */
public class JsonXmlParser {

	/** 登录（wduser.login）的回复，以 403 发出 UserInfo */
	public static void parseLoginInfo(Handler handler, String result) {
		try {
			JSONObject data = new JSONObject(result).getJSONObject("data");
			UserInfo info = new UserInfo();
			info.setSession_id(data.getString("session_id"));
			info.setUserId(data.getString("user_id"));
			info.setUserName(data.optString("realname"));
			info.setArea(data.optString("area"));
			info.setExpressNo(data.optString("brand"));
			info.setExpressFirm(data.optString("brand_name"));
			info.setBranch(data.optString("branch"));
			info.setIndexShopId(data.optString("index_shop_id"));
			Message msg = handler.obtainMessage(403, info);
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
