/*
 * Entity for an account that has logged in on this device. It is built in one call by the
 * seven-argument constructor and then updated field by field through setters.
 */
package com.allanor.skuaidi.greendao.bean;

import java.util.Date;

/**
 * 本机登录过的账号
 */
public class KBAccount {
    private String phoneNumber;
    private String password;
    private String userId;
    /**
     * lastUpdateTime is a mutable Date kept by reference: the constructor and setter store the
     * passed object and the getter returns it directly, so outside changes to it show up here.
     */
    private Date lastUpdateTime;
    private String nickName;
    private String headImgUrl;
    /**
     * currentUser is a Boolean object, so it can be null as well as true or false, and unboxing a
     * null value throws NullPointerException.
     */
    private Boolean currentUser;

    /**
     * Arguments are taken in field order and stored without checks, so any of them may be null.
     */
    public KBAccount(String phoneNumber, String password, String userId, Date lastUpdateTime, String nickName, String headImgUrl, Boolean currentUser) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.userId = userId;
        this.lastUpdateTime = lastUpdateTime;
        this.nickName = nickName;
        this.headImgUrl = headImgUrl;
        this.currentUser = currentUser;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public Boolean getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(Boolean currentUser) {
        this.currentUser = currentUser;
    }
}
