/*
 * Gives fragments one HttpApi instance whose callbacks turn the reply strings into JSONObject and
 * forward them to protected hooks that subclasses override; by default the hooks do nothing.
 * context is set in onAttach, so loadWeb works only once the fragment is attached.
 */
package com.allanor.skuaidi.activity.calllog.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.allanor.skuaidi.api.HttpApi;
import com.allanor.skuaidi.web.view.WebLoadView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 需要请求服务器的 Fragment 的基类，回复的处理同 SkuaiDiBaseActivity
 */
public class SkuaidiBaseNetFragment extends Fragment {

	protected Context context;

	private final HttpApi httpApi = new HttpApi() {
		@Override
		protected void onRequestSuccess(String sname, String msg, String result, String act) {
			onRequestSucess(sname, msg, toJson(result), act);
		}

		@Override
		protected void onRequestFail(String code, String sname, String result, String act, String data_fail) {
			// The failure code is dropped on this path; only the old-interface failure passes its
			// code on.
			SkuaidiBaseNetFragment.this.onRequestFail(sname, result, act, toJson(data_fail));
		}

		@Override
		protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
			SkuaidiBaseNetFragment.this.onRequestOldInterFaceFail(code, sname, msg, result);
		}
	};

	/**
	 * Returns null when the text is not valid JSON, so an overriding hook must accept a null
	 * result or data_fail.
	 */
	private static JSONObject toJson(String json) {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	protected void httpInterfaceRequest(JSONObject data, boolean b, int type) {
		httpApi.httpInterfaceRequest(data, b, type);
	}

	/** 打开网页 */
	protected void loadWeb(String url, String title) {
		// WebLoadView receives the URL first and the title second in the "parameters" list, so the
		// order matters.
		ArrayList<String> parameters = new ArrayList<String>();
		parameters.add(url);
		parameters.add(title);
		startActivity(new Intent(context, WebLoadView.class).putStringArrayListExtra("parameters", parameters));
	}

	protected void onRequestSucess(String sname, String msg, JSONObject result, String act) {
	}

	protected void onRequestFail(String sname, String result, String act, JSONObject data_fail) {
	}

	protected void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result) {
	}
}
