/*
 * Pairs a phone string with a number-to-content map, the same shapes that LocalSmsSender.sendSMS
 * takes as phones and params.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.entity;

import java.util.Map;

/**
 * 用本机发送短信时的号码串（";"分隔）和每个号码对应的内容
 */
public class LocalSendContextBean {
    private Map<String, String> params;
    private String phoneStr;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getPhoneStr() {
        return phoneStr;
    }

    public void setPhoneStr(String phoneStr) {
        this.phoneStr = phoneStr;
    }
}
