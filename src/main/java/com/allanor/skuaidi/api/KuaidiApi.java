/*
 * Wraps the older request style. Each call builds a JSON body holding an sname and its parameters,
 * and request posts it on a new thread with the logged-in user's session_id header. The raw reply
 * goes to a Reply on that worker thread. The Reply either forwards the reply unchanged or reads
 * response.body through body() and picks a message code. Results reach the caller only as Handler
 * messages, so they are handled on the Handler's own thread, and each public method fixes its own
 * what codes. An IOException or JSONException raised while posting or in a Reply becomes an
 * errorWhat message carrying the exception text, unless the Reply catches it itself.
 */
package com.allanor.skuaidi.api;

import android.content.Context;
import android.os.Handler;

import com.allanor.skuaidi.entry.DeliverNoHistory;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.entry.UserInfo;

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
		/**
		 * Runs on the worker thread, not the Handler's. A JSONException thrown here is turned into
		 * the caller's errorWhat message by request.
		 */
		void onReply(String result) throws JSONException;
	}

	/**
	 * 在新线程里发出请求，回复交给 reply；网络错误或回复无法解析时向 handler 发 errorWhat
	 */
	public static void request(final Handler handler, final JSONObject data, final int errorWhat, final Reply reply) {
		// Each call starts its own thread and nothing here cancels it, so a message can arrive
		// after the caller has moved on.
		new Thread() {
			@Override
			public void run() {
				Map<String, String> headers = new HashMap<String, String>();
				// The session is read on the worker thread at send time, so it belongs to whoever
				// is logged in then. A NullPointerException here, if getLoginUser returns null, is
				// outside the try below and is not caught.
				headers.put("session_id", SkuaidiSpf.getLoginUser().getSession_id());
				try {
					reply.onReply(HttpHelper.post(HttpHelper.getUrl(), data, headers));
				} catch (IOException | JSONException e) {
					// e.getMessage() may be null, so the obj of an error message can be null.
					send(handler, errorWhat, e.getMessage());
				}
			}
		}.start();
	}

	/** 原始回复以 what 发给 handler，网络错误时发 errorWhat */
	public static void request(final Handler handler, JSONObject data, final int what, int errorWhat) {
		// Forwards the unparsed reply as obj, so the receiver does its own JSON parsing.
		request(handler, data, errorWhat, new Reply() {
			@Override
			public void onReply(String result) {
				send(handler, what, result);
			}
		});
	}

	/**
	 * obtainMessage takes a pooled Message, and sendMessage queues it on the Handler's looper
	 * thread, so this is callable from the worker thread.
	 */
	public static void send(Handler handler, int what, Object obj) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/** 回复中的 response.body */
	public static JSONObject body(String result) throws JSONException {
		// Throws JSONException when the reply isn't JSON or lacks response or body. Inside a
		// Reply, request turns that into the caller's errorWhat.
		return new JSONObject(result).getJSONObject("response").getJSONObject("body");
	}

	/** 投诉列表（第 page 页，每页 size 条），原始回复以 405 发出，网络错误发 406 */
	public static void getComplain(Context context, Handler handler, int page, int size) {
		// put only fails on a null key or a non-finite number, and neither can occur with these
		// arguments, so the catch just logs.
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "complain.list");
			data.put("page", page);
			data.put("size", size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(handler, data, 405, 406);
	}

	/** 删除投诉（ids 以逗号分隔）：成功发 402，失败以 403 发出说明，网络错误发 404 */
	public static void deleteComplain(Context context, final Handler handler, String ids) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "complain.delete");
			data.put("ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(handler, data, 404, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
				JSONObject body = body(result);
				// A missing status also takes the failure branch, which sends desc, or an empty
				// string if desc is absent.
				if ("success".equals(body.optString("status"))) {
					send(handler, 402, null);
				} else {
					send(handler, 403, body.optString("desc"));
				}
			}
		});
	}

	/** 投诉详情，原始回复以 401 发出，网络错误发 402 */
	public static void getComplainContent(Context context, Handler handler, String complainId) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "complain.get_info");
			data.put("complainId", complainId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(handler, data, 401, 402);
	}

	/** 快递圈帖子的评论、点赞（deal 为 good 时点赞或取消点赞）；成功以 609 发出帖子在列表中的位置，网络错误发 610 */
	public static void TucaoPinglunDetail(Context context, final Handler handler, String content, String topicId,
			String deal, String replayShop, String detailId, String replayId, final int position, String pic,
			String channel) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "tucao.pinglun");
			data.put("content", content);
			data.put("topic_id", topicId);
			data.put("deal", deal);
			data.put("replay_shop", replayShop);
			data.put("detail_id", detailId);
			data.put("replay_id", replayId);
			data.put("pic", pic);
			data.put("channel", channel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(handler, data, 610, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
				// Only a success status sends 609. Any other status sends nothing, so the caller
				// hears back only on success or on a network or parse error.
				if ("success".equals(body(result).optString("status"))) {
					// position is sent as a String in obj, not in arg1 as setSignInStatus does.
					send(handler, 609, String.valueOf(position));
				}
			}
		});
	}

	/** 短信发送数、回复数、失败数（delivery.count），以 420 发出 DeliverNoHistory */
	public static void getSendMessageCount(Context context, final Handler handler) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "delivery.count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 500 is the errorWhat here, and the result itself goes out as 420.
		request(handler, data, 500, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
				// getJSONObject throws when result is missing, which request reports as 500.
				// Counts missing inside result become empty strings through optString.
				JSONObject count = body(result).getJSONObject("result");
				DeliverNoHistory history = new DeliverNoHistory();
				history.setSentCount(count.optString("sent"));
				history.setReplyCount(count.optString("reply"));
				history.setFailCount(count.optString("fail"));
				send(handler, 420, history);
			}
		});
	}

	/** 切换一条短信记录的签收状态（delivery.sign），成功时以 421 发出，arg1 为列表位置 */
	public static void setSignInStatus(Context context, final Handler handler, String informId, final int position) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", "delivery.sign");
			data.put("inform_id", informId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		request(handler, data, 500, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
				JSONObject body = body(result);
				if ("success".equals(body.optString("status"))) {
					// position travels in arg1 with obj null, so the receiver reads msg.arg1.
					handler.sendMessage(handler.obtainMessage(421, position, 0));
				} else {
					// A failed sign reuses 500, the same code as a network error, so the receiver
					// gets a text in obj under one code for both.
					send(handler, 500, body.optString("desc"));
				}
			}
		});
	}

	/**
	 * Builds a request body from sname plus alternating key/value params. For example,
	 * data("user.get_info", "mobile", m) gives {"sname":"user.get_info","mobile":m}. Keys must be
	 * Strings and params must come in pairs. An odd count makes params[i + 1] throw
	 * ArrayIndexOutOfBoundsException, which the JSONException catch does not stop.
	 */
	static JSONObject data(String sname, Object... params) {
		JSONObject data = new JSONObject();
		try {
			data.put("sname", sname);
			for (int i = 0; i < params.length; i += 2) {
				// Android's JSONObject.put with a null value removes the key, so null arguments
				// are left out of the body.
				data.put((String) params[i], params[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 修改用户信息：mode 1 发送验证码，2 校验验证码，3 保存资料。成功 411、失败 412（arg1 为 mode，失败时 obj 为说明），网络错误 500
	 */
	public static void modifyUserInfo(Context context, final Handler handler, String mobile, String code, String realName,
			String area, String expressNo, String branch, String indexShopId, final int mode, String userId, String loginFlag) {
		// mode goes into the body as type and is also kept for the reply, so the receiver knows
		// which step answered.
		request(handler, data("user.modify", "mobile", mobile, "check_code", code, "realname", realName, "area", area, "brand",
				expressNo, "branch", branch, "index_shop_id", indexShopId, "type", mode, "user_id", userId, "is_login", loginFlag),
				500, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
				JSONObject body = body(result);
				boolean ok = "success".equals(body.optString("status"));
				// arg1 is mode in both outcomes. obj is null on success and the server's desc on
				// failure.
				handler.sendMessage(handler.obtainMessage(ok ? 411 : 412, mode, 0, ok ? null : body.optString("desc")));
			}
		});
	}

	/** 按手机号取用户资料：原始回复 406，网络错误 407 */
	public static void getUserInfo(Context context, Handler handler, String mobile) {
		request(handler, data("user.get_info", "mobile", mobile), 406, 407);
	}

	/** 发送注册或找回密码（forget 为 "forget"）的验证码：原始回复 406，网络错误 407 */
	public static void getCheckInfo(Context context, Handler handler, String mobile, String forget) {
		request(handler, data("user.get_check_code", "mobile", mobile, "forget", forget), 406, 407);
	}

	/** 校验验证码：正确 411（obj 为带 userId 的 UserInfo），错误 412，网络错误 500 */
	public static void checkCode(Context context, Handler handler, String mobile, String code, String forget) {
		request(handler, data("user.check_code", "mobile", mobile, "check_code", code, "forget", forget), 500, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
				JSONObject body = body(result);
				// A UserInfo with only userId set is sent for both outcomes. When user_id is
				// absent, optString gives an empty id.
				UserInfo info = new UserInfo();
				info.setUserId(body.optString("user_id"));
				send(handler, "success".equals(body.optString("status")) ? 411 : 412, info);
			}
		});
	}

	/** 注册，或重置密码（forget 为 "forget"）：原始回复 401，网络错误 402 */
	public static void Regist(Context context, Handler handler, String mobile, String code, String pwd, String realName,
			String area, String expressNo, String branch, String indexShopId, String forget) {
		request(handler, data("wduser.regist", "mobile", mobile, "check_code", code, "pwd", pwd, "realname", realName, "area", area,
				"brand", expressNo, "branch", branch, "index_shop_id", indexShopId, "forget", forget), 401, 402);
	}

	/** 读（op 2）或写（op 1）当前用户的取派范围等资料：原始回复 101（arg1 为 op），网络错误 500 */
	public static void addpickup(Context context, final Handler handler, String key, String type, String content, final int op) {
		request(handler, data("user.pickup", "key", key, "type", type, "content", content), 500, new Reply() {
			@Override
			public void onReply(String result) {
				// op is echoed in arg1 so the single 101 code serves both reading and writing. obj
				// is the raw reply.
				handler.sendMessage(handler.obtainMessage(101, op, 0, result));
			}
		});
	}

	/** 上传头像（jpg 的 Base64）：成功 402，失败 403，回复无法解析 404，网络错误 500 */
	public static void uploadHeader(Context context, final Handler handler, String image) {
		request(handler, data("user.upload_header", "image", image), 500, new Reply() {
			@Override
			public void onReply(String result) {
				// This Reply catches its own JSONException, so an unparsable reply sends 404
				// rather than request's 500.
				try {
					send(handler, "success".equals(body(result).optString("status")) ? 402 : 403, null);
				} catch (JSONException e) {
					send(handler, 404, null);
				}
			}
		});
	}

	/** 当前用户的审核状态：原始回复 11，网络错误 500 */
	public static void getAuditstatus(Context context, Handler handler) {
		request(handler, data("user.audit_status"), 11, 500);
	}
}
