package com.allanor.skuaidi.activity.recordcount.sms_yunhu.listener;

/**
 * Description : 记录详情点击 item 进行拨打电话接口
 */
public interface HistoryRecordOnClickListener {
    /**
     * 拨打电话
     */
    void call(String number);
}
