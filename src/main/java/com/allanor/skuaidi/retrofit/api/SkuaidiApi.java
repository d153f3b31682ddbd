/*
 * Client for v1/Skuaidi/getHoneyWellState. It posts an empty form to the API host and binds the
 * reply's data to ResponseHoneyWellState, failing with APIException on a non-OK code.
 */
package com.allanor.skuaidi.retrofit.api;

import com.allanor.skuaidi.retrofit.HostType;
import com.allanor.skuaidi.retrofit.RetrofitUtil;
import com.common.nativepackage.modules.tensorflow.honeywell.ResponseHoneyWellState;

import rx.Observable;

/**
 * 快递员接口（v1/Skuaidi/*）
 */
public class SkuaidiApi {

    /** 霍尼韦尔扫描的使用状态 */
    public Observable<ResponseHoneyWellState> getHoneyWellState() {
        return RetrofitUtil.data(ResponseHoneyWellState.class, HostType.API_TYPE, "v1/Skuaidi/getHoneyWellState",
                RetrofitUtil.fields());
    }
}
