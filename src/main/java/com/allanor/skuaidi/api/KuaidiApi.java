package com.allanor.skuaidi.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.allanor.skuaidi.entry.DeliverNoHistory;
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

	/** 投诉列表（第 page 页，每页 size 条），原始回复以 405 发出，网络错误发 406 */
	public static void getComplain(Context context, Handler handler, int page, int size) {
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
				if ("success".equals(body(result).optString("status"))) {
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
		request(handler, data, 500, new Reply() {
			@Override
			public void onReply(String result) throws JSONException {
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
					handler.sendMessage(handler.obtainMessage(421, position, 0));
				} else {
					send(handler, 500, body.optString("desc"));
				}
			}
		});
	}
}
