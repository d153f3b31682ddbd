/*
 * Client for one endpoint, v1/ReceiveOrder/updateStatus. It posts phone and status to the API host
 * and emits the reply's data object, or APIException on a non-OK code.
 */
package com.allanor.skuaidi.retrofit.api;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.retrofit.HostType;
import com.allanor.skuaidi.retrofit.RetrofitUtil;

import rx.Observable;

/**
 * 接镖接口（v1/ReceiveOrder/*）
 */
public class ReceiveOrderApi {

    /** 接镖开关，status 0：关闭 1：开启 */
    public Observable<JSONObject> updateStatus(String phone, String status) {
        return RetrofitUtil.data(JSONObject.class, HostType.API_TYPE, "v1/ReceiveOrder/updateStatus",
                RetrofitUtil.fields("phone", phone, "status", status));
    }
}
