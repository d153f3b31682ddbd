/*
 * Plain bean that pairs a phone number with a telecom type and a warning-display choice, and is
 * registered with `DaoSession` under `UserTelePreferDao`.
 */
package com.allanor.skuaidi.greendao.bean;

/**
 * 用户通话偏好
 */
public class UserTelePrefer {
    private String phoneNumber;  //手机号

    private String teleType;  //电信类型

    /**
     * Boxed `Boolean`, so null is a third state beside true and false, and unboxing it unchecked
     * would throw a `NullPointerException`.
     */
    private Boolean showWarn;  //是否显示警告语

    public UserTelePrefer(){
    }

    public UserTelePrefer(String phoneNumber, String teleType, Boolean showWarn) {
        this.phoneNumber = phoneNumber;
        this.teleType = teleType;
        this.showWarn = showWarn;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getTeleType() {
        return teleType;
    }

    public void setTeleType(String teleType) {
        this.teleType = teleType;
    }

    public Boolean getShowWarn() {
        return showWarn;
    }

    public void setShowWarn(Boolean showWarn) {
        this.showWarn = showWarn;
    }
}
