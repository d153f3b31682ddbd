/*
 * Static parsers that turn API reply text or JSON into entry objects and deliver them as Handler
 * messages. The what codes and arg fields are fixed per method and must match what the receiving
 * Handler expects. Several methods send nothing in some cases, so callers must not wait for a
 * message that may never come. Where the reply must first be unwrapped, the text goes through
 * KuaidiApi.body.
 */
package com.allanor.skuaidi.api;

import android.os.Handler;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.allanor.skuaidi.entry.CircleExpressTuCaoInfo;
import com.allanor.skuaidi.entry.ComplainInfo;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.entry.CheckCodeInfo;
import com.allanor.skuaidi.entry.MyFundsAccount;
import com.allanor.skuaidi.entry.MyfundsAccountDetail;

import java.util.List;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONArray;

/**
 * 解析服务器的回复，结果以消息发给调用者的 Handler
 */
public class JsonXmlParser {

	/** 登录（wduser.login）的回复，以 403 发出 UserInfo */
	public static void parseLoginInfo(Handler handler, String result) {
		try {
			// getJSONObject throws when data is missing or not an object, which lands in the catch
			// below.
			JSONObject data = new JSONObject(result).getJSONObject("data");
			UserInfo info = new UserInfo();
			// session_id and user_id are required, and their absence aborts parsing. The remaining
			// fields default to empty strings.
			info.setSession_id(data.getString("session_id"));
			info.setUserId(data.getString("user_id"));
			info.setUserName(data.optString("realname"));
			info.setArea(data.optString("area"));
			info.setExpressNo(data.optString("brand"));
			info.setExpressFirm(data.optString("brand_name"));
			info.setBranch(data.optString("branch"));
			info.setIndexShopId(data.optString("index_shop_id"));
			handler.sendMessage(handler.obtainMessage(403, info));
		} catch (JSONException e) {
			// On a parse error no message is sent, so the Handler gets nothing for this login.
			e.printStackTrace();
		}
	}

	/** 快递圈帖子（tucao_android_s 的原始回复），以 601 发出 List<CircleExpressTuCaoInfo>，解析失败发 611 */
	public static void parseCircleExpressGetInfo(Handler handler, String result) {
		try {
			// Only the text-to-JSON step is done here. A reply that is not JSON sends 611 from
			// this catch.
			parseCircleExpressGetInfo2(handler, new JSONObject(result));
		} catch (JSONException e) {
			handler.sendEmptyMessage(611);
		}
	}

	/** 快递圈帖子（整个回复），以 601 发出 List<CircleExpressTuCaoInfo>，解析失败发 611 */
	public static void parseCircleExpressGetInfo2(Handler handler, JSONObject result) {
		try {
			// The data array is bound to entry objects with fastjson. SupportNonPublicField allows
			// private fields to be filled too.
			List<CircleExpressTuCaoInfo> infos = JSON.parseObject(result.getJSONArray("data").toString(),
					new TypeReference<List<CircleExpressTuCaoInfo>>() {
					}, Feature.SupportNonPublicField);
			handler.sendMessage(handler.obtainMessage(601, infos));
		} catch (Exception e) {
			// Catching Exception also covers fastjson binding errors and a missing or non-array
			// data, so any failure becomes 611.
			handler.sendEmptyMessage(611);
		}
	}

	/** 投诉列表：以 407 发出，arg1 为 1 时 obj 为 List<ComplainInfo>、arg2 为总页数，arg1 为 0 时 obj 为错误说明；解析失败发 408 */
	public static void parseComplain(Handler handler, String result) {
		try {
			// Every remaining text parser starts from the JSONObject that KuaidiApi.body returns.
			JSONObject body = KuaidiApi.body(result);
			if ("success".equals(body.optString("status"))) {
				List<ComplainInfo> complains = JSON.parseObject(body.getJSONArray("result").toString(),
						new TypeReference<List<ComplainInfo>>() {
						}, Feature.SupportNonPublicField);
				// obtainMessage(what, arg1, arg2, obj) places 1 in arg1 and total_page in arg2.
				// total_page is 0 when absent.
				handler.sendMessage(handler.obtainMessage(407, 1, body.optInt("total_page"), complains));
			} else {
				// Any status other than success sends the desc text. desc is empty when the server
				// gave none.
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
				// The single result object is bound the same way as the list in parseComplain.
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


	/** getUserInfo 的回复：408（arg1 为 1 时 obj 为 UserInfo），无法解析 409 */
	public static void parseUserInfo(Handler handler, String result) {
		try {
			JSONObject body = KuaidiApi.body(result);
			UserInfo info = new UserInfo();
			info.setUserName(body.optString("realname"));
			info.setArea(body.optString("area"));
			info.setExpressNo(body.optString("brand"));
			info.setExpressFirm(body.optString("brand_name"));
			info.setBranch(body.optString("branch"));
			info.setIndexShopId(body.optString("index_shop_id"));
			// The UserInfo is sent whatever the status. arg1 is 1 only for a success status, and
			// with any other status the fields are usually empty strings.
			handler.sendMessage(handler.obtainMessage(408, "success".equals(body.optString("status")) ? 1 : 0, 0, info));
		} catch (JSONException e) {
			handler.sendEmptyMessage(409);
		}
	}

	/** Regist 的回复：成功 403（obj 为带 session_id、userId 的 UserInfo），失败 404（obj 为说明），无法解析 405 */
	public static void parseRegistInfo(Handler handler, String result) {
		try {
			JSONObject body = KuaidiApi.body(result);
			// getString makes status required, so a reply without it goes to 405 instead of being
			// treated as a failure.
			if ("success".equals(body.getString("status"))) {
				UserInfo info = new UserInfo();
				info.setSession_id(body.optString("session_id"));
				info.setUserId(body.optString("user_id"));
				handler.sendMessage(handler.obtainMessage(403, info));
			} else {
				handler.sendMessage(handler.obtainMessage(404, body.optString("desc")));
			}
		} catch (JSONException e) {
			handler.sendEmptyMessage(405);
		}
	}

	/** getCheckInfo 的回复：408 CheckCodeInfo，无法解析 407 */
	public static void parseCheckCode(Context context, Handler handler, String result) {
		try {
			JSONObject body = KuaidiApi.body(result);
			CheckCodeInfo info = new CheckCodeInfo();
			// status is required and maps to 407 when absent. registered and desc default to empty
			// strings.
			info.setRegistStatus(body.getString("status"));
			info.setRegistered(body.optString("registered"));
			info.setRegistDesc(body.optString("desc"));
			handler.sendMessage(handler.obtainMessage(408, info));
		} catch (JSONException e) {
			handler.sendEmptyMessage(407);
		}
	}

	/** addpickup 的回复：成功 103（arg1 1，arg2 为 op，obj 为内容），失败 102（arg1 为 op），无法解析 104（arg2 为 op） */
	public static void parseRange(Handler handler, String result, int op) {
		try {
			JSONObject body = KuaidiApi.body(result);
			if ("success".equals(body.getString("status"))) {
				// When content is missing, obj is the four-letter string "null", not a null
				// reference.
				handler.sendMessage(handler.obtainMessage(103, 1, op, body.optString("content", "null")));
			} else {
				// Here op travels in arg1, while the success and parse-error messages put it in
				// arg2.
				handler.sendMessage(handler.obtainMessage(102, op, 0));
			}
		} catch (JSONException e) {
			handler.sendMessage(handler.obtainMessage(104, 0, op));
		}
	}

	/** withdraw.account 的整个回复：700 MyFundsAccount */
	public static void parseMyFundsAccount2(Context context, Handler handler, JSONObject result) {
		// When data is missing or has no avail_money, parseUserAccount returns null and no message
		// is sent.
		MyFundsAccount account = parseUserAccount(result.optJSONObject("data"));
		if (account != null) {
			handler.sendMessage(handler.obtainMessage(700, account));
		}
	}

	/** withdraw.detail 的整个回复：701 List&lt;MyfundsAccountDetail&gt;，arg1 为总页数，arg2 为总条数 */
	public static void parseMyfundsAccountDetail2(Context context, Handler handler, JSONObject result) {
		JSONObject data = result.optJSONObject("data");
		// When data is missing, nothing is sent at all, not even an empty list.
		if (data == null) {
			return;
		}
		List<MyfundsAccountDetail> details = new ArrayList<MyfundsAccountDetail>();
		JSONArray list = data.optJSONArray("list");
		// A missing list leaves the loop with zero passes, so message 701 still goes out with an
		// empty list.
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			MyfundsAccountDetail detail = new MyfundsAccountDetail();
			detail.setType(item.optString("type"));
			detail.setIncome_type_val(item.optString("income_type_val"));
			detail.setDesc(item.optString("desc"));
			detail.setTrade_number(item.optString("trade_number"));
			detail.setResultTypeStr(item.optString("result_type_str"));
			detail.setAvail_time(item.optString("avail_time"));
			detail.setAvailable_money(item.optString("available_money"));
			detail.setOrder_number(item.optString("order_number"));
			detail.setSuccess_time(item.optString("success_time"));
			detail.setMoney(item.optString("money"));
			detail.setIs_successed(item.optString("is_successed"));
			details.add(detail);
		}
		// total_page and total default to 0 when absent.
		handler.sendMessage(handler.obtainMessage(701, data.optInt("total_page"), data.optInt("total"), details));
	}

	/** 资金账户（user/account、withdraw.account 的 data），没有 avail_money 时为 null */
	public static MyFundsAccount parseUserAccount(JSONObject data) {
		// Only avail_money is checked. The other fields fall back to empty strings, so an account
		// may be non-null with blank payout details.
		if (data == null || !data.has("avail_money")) {
			return null;
		}
		MyFundsAccount account = new MyFundsAccount();
		account.setAvail_money(data.optString("avail_money"));
		account.setNotavail_money(data.optString("notavail_money"));
		account.setWithdrawable_money(data.optString("withdrawable_money"));
		account.setScore(data.optString("score"));
		account.setBaidu_account(data.optString("baidu_account"));
		account.setAlipay_account(data.optString("alipay_account"));
		account.setWxpay_openid(data.optString("wxpay_openid"));
		return account;
	}
}
