/*
 * Sends a request through HttpHelper.getPartV3 and turns the reply into one of three abstract
 * callbacks. The choice depends on the reply's code and the type argument. The request's sname is
 * captured up front and passed to every callback, so a subclass can tell which request finished.
 */
package com.allanor.skuaidi.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * httpInterfaceRequest 的公用实现：服务器回复 {code, msg, data}，code 为 0 时成功。
 * type 1 成功时回调整个回复，失败时走 onRequestOldInterFaceFail（旧接口，回调 data，其中 desc 为错误说明）；
 * type 2、3 成功时回调 data，失败时走 onRequestFail。可在任意线程调用，回调在主线程。
 */
public abstract class HttpApi {

    public void httpInterfaceRequest(JSONObject data, boolean b, final int type) {
        // optString returns an empty string when data has no sname, so callbacks still get a
        // non-null value.
        final String sname = data.optString("sname");
        new HttpHelper(new HttpHelper.OnResultListener() {
            @Override
            public void onSuccess(String result, String s) {
                JSONObject json;
                try {
                    // A reply that is not JSON is handled as a transport failure. The raw text
                    // becomes the message and the code is an empty string.
                    json = new JSONObject(result);
                } catch (JSONException e) {
                    onFail(result, null, "");
                    return;
                }
                String code = json.optString("code");
                String msg = json.optString("msg");
                // Success is decided by comparing code as a string. A numeric 0 and a string "0"
                // both read as "0" through optString.
                if ("0".equals(code)) {
                    onRequestSuccess(sname, msg, type == 1 ? result : json.optString("data"), "");
                } else if (type == 1) {
                    // optJSONObject gives null when data is missing or is not an object.
                    onRequestOldInterFaceFail(code, sname, msg, json.optJSONObject("data"));
                } else {
                    onRequestFail(code, sname, msg, "", json.optString("data"));
                }
            }

            @Override
            public void onFail(String result, JSONObject data_fail, String code) {
                if (type == 1) {
                    onRequestOldInterFaceFail(code, sname, result, null);
                } else {
                    // HttpHelper's own failures arrive with an empty code and no data, so
                    // onRequestFail gets empty strings for both.
                    onRequestFail(code, sname, result, "", "");
                }
            }
        }, null).getPartV3(data);
    }

    protected abstract void onRequestSuccess(String sname, String msg, String result, String act);

    protected abstract void onRequestFail(String code, String sname, String result, String act, String data_fail);

    protected abstract void onRequestOldInterFaceFail(String code, String sname, String msg, JSONObject result);
}
