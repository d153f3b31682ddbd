/*
 * Serializable holder of four strings (token, disNum, voip, passward) and one int (avail_time),
 * each read and written through plain getters and setters with no checks. Being Serializable lets
 * an instance travel in an Intent extra or Bundle. Unset strings stay null and avail_time stays 0.
 */
package com.allanor.skuaidi.activity.nettelephone.entity;

import java.io.Serializable;

/**
 * 网络电话相关信息实体类
 *
 */
public class UserNetCall implements Serializable {

    private String token;
    private int avail_time;
    private String disNum;
    private String voip;
    private String passward;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getAvail_time() {
        return avail_time;
    }

    public void setAvail_time(int avail_time) {
        this.avail_time = avail_time;
    }

    public String getDisNum() {
        return disNum;
    }

    public void setDisNum(String disNum) {
        this.disNum = disNum;
    }

    public String getVoip() {
        return voip;
    }

    public void setVoip(String voip) {
        this.voip = voip;
    }

    public String getPassward() {
        return passward;
    }

    public void setPassward(String passward) {
        this.passward = passward;
    }
}
