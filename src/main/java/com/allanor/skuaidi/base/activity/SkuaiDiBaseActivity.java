/*
 * Base screen that routes HttpApi replies into overridable hooks. Each success calls both the
 * string form onRequestSuccess and the JSON form onRequestSucess. Each failure calls both
 * onRequestFail overloads, the 5-argument one first. Subclasses override whichever form suits them
 * and leave the rest as empty defaults.
 */
package com.allanor.skuaidi.base.activity;

import com.allanor.skuaidi.api.HttpApi;
import com.allanor.skuaidi.manager.UMShareManager;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 界面基类。httpInterfaceRequest 的回复同时回调两组方法：
 * onRequestSuccess/onRequestFail(5 个参数)（结果为字符串）和 onRequestSucess/onRequestFail(3 个参数)（结果为 JSONObject），
 * 子类按需覆写。
 */
public class SkuaiDiBaseActivity extends RxRetrofitBaseActivity {

	private final HttpApi httpApi = new HttpApi() {
		@Override
		protected void onRequestSuccess(String sname, String msg, String result, String act) {
			SkuaiDiBaseActivity.this.onRequestSuccess(sname, msg, result, act);
			// toJson returns null when result isn't a JSON object, so onRequestSucess may receive
			// null.
			onRequestSucess(sname, msg, toJson(result), act);
		}

		@Override
		protected void onRequestFail(String code, String sname, String result, String act, String data_fail) {
			// The 5-argument hook gets data_fail parsed to JSON, or null if it isn't an object.
			// The 3-argument hook follows with the plain strings.
			SkuaiDiBaseActivity.this.onRequestFail(code, sname, result, act, toJson(data_fail));
			SkuaiDiBaseActivity.this.onRequestFail(sname, result, act);
		}

		@Override
		protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
			SkuaiDiBaseActivity.this.onRequestOldInterFaceFail(code, sname, msg, result);
		}
	};

	/**
	 * A parse failure gives null instead of an exception.
	 */
	static JSONObject toJson(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * @param data 含 sname 的请求参数
	 * @param type 1：成功时回调整个回复；2、3：回调回复中的 data
	 */
	protected void httpInterfaceRequest(JSONObject data, boolean b, int type) {
		// Delegates to the single HttpApi field, so this screen's replies come back through the
		// overrides above.
		httpApi.httpInterfaceRequest(data, b, type);
	}

	protected void onRequestSuccess(String sname, String msg, String result, String act) {
	}

	protected void onRequestFail(String code, String sname, String result, String act, JSONObject data_fail) {
	}

	protected void onRequestSucess(String sname, String msg, JSONObject result, String act) {
	}

	protected void onRequestFail(String sname, String result, String act) {
	}

	protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
	}

	/** 分享 */
	protected void openShare(String title, Map<String, String> texts, String targetUrl, int icon) {
		UMShareManager.openShare(this, title, texts, targetUrl, icon);
	}
}
