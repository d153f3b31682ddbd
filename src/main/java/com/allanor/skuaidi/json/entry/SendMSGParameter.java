/*
 * Holds one entry's three strings, filled through setters; the class declares no getters or other
 * methods.
 */
package com.allanor.skuaidi.json.entry;

/**
 * batch_data 的一项：编号、运单号、手机号
 */
public class SendMSGParameter {
    private String bh;
    private String dh;
    private String user_phone;

    public void setBh(String bh) {
        this.bh = bh;
    }

    public void setDh(String dh) {
        this.dh = dh;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
