package com.allanor.skuaidi.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Reads the text of an iFlytek dictation result: the first candidate word of each "ws" entry.
 */
public class IatResultParser {

	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		JSONArray words = JSON.parseObject(json).getJSONArray("ws");
		for (int i = 0; words != null && i < words.size(); i++) {
			JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
			if (candidates != null && !candidates.isEmpty()) {
				JSONObject first = candidates.getJSONObject(0);
				text.append(first.getString("w"));
			}
		}
		return text.toString();
	}
}
