/*
 * Adds to ReactViewActivity a helper that packs a page name and extra values into one JSON string
 * extra, "params".
 */
package com.allanor.skuaidi.react.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class NewReactViewActivity extends ReactViewActivity {

    /**
     * RN Activity统一封装信息，参数值可为任意对象
     */
    public static void putReactParams(Intent intent, String page, Map<String, ?> ext) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        if (ext != null) {
            // Extras are put after "page", so an extra named page wins: page "a" with ext {page:
            // "b"} stores "b".
            jsonObject.putAll(ext);
        }
        intent.putExtra("params", jsonObject.toJSONString());
    }
}
