/*
 * Collects the parameters of a message send request as string fields with defaults, then flattens
 * them into a key-value map through requestBean. Callers fill fields through the setters before
 * calling requestBean. Any field left unset goes out with its default instead of being left out of
 * the map.
 */
package com.allanor.skuaidi.activity.notifycontacts.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SendMsgRequestBean implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after changes that leave the fields
     * compatible.
     */
    private static final long serialVersionUID = 6202892177448830121L;

    private String role = "courier";                    //默认courier
    private String sms_tid = ""; //魔板编号 - 无
    private String sms_content = ""; //短信内容 - 无
    private String batch_data = "";                       //收件人号码
    private String send_time = ""; //预约发送时间(yyyy-MM-dd HH:mm:ss)
    private String ivr_tid = ""; //	电话魔板编号 - 无
    private String sms_ivr_sync = ""; //是否同时发短信 - 无
    private String brand ="";                                  //快递品牌首字母缩写，可空
    private String use_wallet = "1";                        //是否使用钱包支付

    /**
     * Builds a new HashMap on each call, holding exactly nine keys named after the fields, so
     * later setter calls don't change a map already returned. For example, with only batch_data
     * set, the map still carries role=courier, use_wallet=1 and empty strings under the other six
     * keys. A field set to null is stored as a null value under its key, which HashMap accepts.
     */
    public Map<String, String> requestBean() {
        Map<String, String> map = new HashMap<>();
        map.put("role", role);
        map.put("sms_tid", sms_tid);
        map.put("sms_content", sms_content);
        map.put("batch_data", batch_data);
        map.put("send_time", send_time);
        map.put("ivr_tid", ivr_tid);
        map.put("sms_ivr_sync", sms_ivr_sync);      //短信语音都发送时入此参数
        map.put("brand", brand);
        map.put("use_wallet", use_wallet);

        return map;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSms_tid() {
        return sms_tid;
    }

    public void setSms_tid(String sms_tid) {
        this.sms_tid = sms_tid;
    }

    public String getSms_content() {
        return sms_content;
    }

    public void setSms_content(String sms_content) {
        this.sms_content = sms_content;
    }

    public String getBatch_data() {
        return batch_data;
    }

    public void setBatch_data(String batch_data) {
        this.batch_data = batch_data;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getIvr_tid() {
        return ivr_tid;
    }

    public void setIvr_tid(String ivr_tid) {
        this.ivr_tid = ivr_tid;
    }

    public String getSms_ivr_sync() {
        return sms_ivr_sync;
    }

    public void setSms_ivr_sync(String sms_ivr_sync) {
        this.sms_ivr_sync = sms_ivr_sync;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getUse_wallet() {
        return use_wallet;
    }

    public void setUse_wallet(String use_wallet) {
        this.use_wallet = use_wallet;
    }
}
