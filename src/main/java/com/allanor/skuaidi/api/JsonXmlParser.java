package com.allanor.skuaidi.api;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.entry.ComplainInfo;
import com.allanor.skuaidi.entry.UserInfo;

import java.util.List;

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

	/** 快递圈帖子（tucao_android_s 的原始回复），以 601 发出 List<CircleExpressTuCaoInfo>，解析失败发 611 */
	public static void parseCircleExpressGetInfo(Handler handler, String result) {
		try {
			parseCircleExpressGetInfo2(handler, new JSONObject(result));
		} catch (JSONException e) {
			handler.sendEmptyMessage(611);
		}
	}

	/** 快递圈帖子（整个回复），以 601 发出 List<CircleExpressTuCaoInfo>，解析失败发 611 */
	public static void parseCircleExpressGetInfo2(Handler handler, JSONObject result) {
		try {
			List<CircleExpressTuCaoInfo> infos = JSON.parseObject(result.getJSONArray("data").toString(),
					new TypeReference<List<CircleExpressTuCaoInfo>>() {
					}, Feature.SupportNonPublicField);
			handler.sendMessage(handler.obtainMessage(601, infos));
		} catch (Exception e) {
			handler.sendEmptyMessage(611);
		}
	}

	/** 投诉列表：以 407 发出，arg1 为 1 时 obj 为 List<ComplainInfo>、arg2 为总页数，arg1 为 0 时 obj 为错误说明；解析失败发 408 */
	public static void parseComplain(Handler handler, String result) {
		try {
			JSONObject body = KuaidiApi.body(result);
			if ("success".equals(body.optString("status"))) {
				List<ComplainInfo> complains = JSON.parseObject(body.getJSONArray("result").toString(),
						new TypeReference<List<ComplainInfo>>() {
						}, Feature.SupportNonPublicField);
				handler.sendMessage(handler.obtainMessage(407, 1, body.optInt("total_page"), complains));
			} else {
				handler.sendMessage(handler.obtainMessage(407, 0, 0, body.optString("desc")));
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(408);
		}
	}

	/** 投诉详情：以 403 发出，arg1 为 1 时 obj 为 ComplainInfo，arg1 为 0 时 obj 为错误说明；解析失败发 404 */
	public static void parseComplainContent(Handler handler, String result) {
		try {
			JSONObject body = KuaidiApi.body(result);
			if ("success".equals(body.optString("status"))) {
				ComplainInfo complain = JSON.parseObject(body.getJSONObject("result").toString(), ComplainInfo.class,
						Feature.SupportNonPublicField);
				handler.sendMessage(handler.obtainMessage(403, 1, 0, complain));
			} else {
				handler.sendMessage(handler.obtainMessage(403, 0, 0, body.optString("desc")));
			}
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
		}
	}
}
