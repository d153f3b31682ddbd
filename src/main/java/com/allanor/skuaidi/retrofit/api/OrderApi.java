package com.allanor.skuaidi.retrofit.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.retrofit.HostType;
import com.allanor.skuaidi.retrofit.RetrofitUtil;

import java.util.Map;

import rx.Observable;

/**
 * 订单接口（v1/Order/*）
 */
public class OrderApi {

    private static <T> Observable<T> post(Class<T> type, String method, Object... keyValues) {
        return RetrofitUtil.data(type, HostType.API_TYPE, "v1/Order/" + method, RetrofitUtil.fields(keyValues));
    }

    /** 订单列表 */
    public Observable<JSONObject> getOrders(int pageSize, int pageNum, String status, String role, String version) {
        return post(JSONObject.class, "getOrders", "page_size", pageSize, "page_num", pageNum, "status", status,
                "role", role, "version", version);
    }

    /** 按手机号、单号搜索订单 */
    public Observable<JSONObject> getSearchOrders(int pageSize, int pageNum, String status, String role, String mobile,
                                                  String orderNo, String version) {
        return post(JSONObject.class, "getSearchOrders", "page_size", pageSize, "page_num", pageNum, "status", status,
                "role", role, "mobile", mobile, "order_no", orderNo, "version", version);
    }

    public Observable<JSONObject> getOrderDetail(String orderNo) {
        return post(JSONObject.class, "getOrderDetail", "order_no", orderNo);
    }

    public Observable<JSONObject> delOrder(String orderNo) {
        return post(JSONObject.class, "delOrder", "order_no", orderNo);
    }

    /** 上传订单已读 */
    public Observable<JSONObject> orderSynUnread(String sname, String orderNo) {
        return post(JSONObject.class, "orderSynUnread", "sname", sname, "order_numbers", orderNo);
    }

    /** 打回订单，orders 为 [{orderNo, thirdOrderNo, refuseMsg}] */
    public Observable<JSONArray> refuseOrder(String userId, String brand, String orders) {
        return post(JSONArray.class, "refuseOrder", "user_id", userId, "brand", brand, "orders", orders);
    }

    /** 修改订单信息 */
    public Observable<JSONObject> submitMoreOrder(String orderNo, String type, String data) {
        return post(JSONObject.class, "submitMoreOrder", "order_no", orderNo, "type", type, "data", data);
    }

    /** 寄件人是否已实名，回调整个回复 {code, msg, data} */
    public Observable<JSONObject> userIsRN(String encryptedOrderNo) {
        return RetrofitUtil.envelope(HostType.API_TYPE, "v1/Order/userIsRN", RetrofitUtil.fields("order_no", encryptedOrderNo));
    }

    public Observable<JSONObject> getMark(String orderNo, String paperType) {
        return post(JSONObject.class, "getMark", "order_no", orderNo, "paper_type", paperType);
    }

    /** 未使用的面单数 */
    public Observable<JSONObject> getUsedWaybillNoCount() {
        return post(JSONObject.class, "getUsedWaybillNoCount");
    }

    /** 上传打印记录并取面单号 */
    public Observable<JSONObject> uploadPrint(String orderNo, String waybillNo, String notice, String type,
                                              String paperType, String printer, String selfInput) {
        return post(JSONObject.class, "uploadPrint", "order_no", orderNo, "waybill_no", waybillNo, "notice", notice,
                "type", type, "paper_type", paperType, "printer", printer, "self_input", selfInput);
    }

    public Observable<JSONObject> getSelfWaybill(String orderNo, String notice) {
        return post(JSONObject.class, "getSelfWaybill", "order_no", orderNo, "notice", notice);
    }

    /** 上传底单图片 */
    public Observable<JSONObject> saveCopySheet(String image, String data) {
        return post(JSONObject.class, "saveCopySheet", "image", image, "data", data);
    }

    /** 接单 */
    public Observable<JSONObject> accpetOrder(String orderNo, String source) {
        return post(JSONObject.class, "accpetOrder", "order_no", orderNo, "source", source);
    }

    /** 发短信 */
    public Observable<JSONObject> sendMsg(Map<String, String> params) {
        return RetrofitUtil.data(JSONObject.class, HostType.API_TYPE, "v1/Order/sendMsg", params);
    }
}
