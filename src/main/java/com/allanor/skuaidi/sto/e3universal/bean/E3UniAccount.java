/*
 * Serializable holder for one bound scanner account. Brand, phone and code have getters only, and
 * checked is the one field that also has a setter.
 */
package com.allanor.skuaidi.sto.e3universal.bean;

import java.io.Serializable;

/**
 * 已认证的巴枪账号
 */
public class E3UniAccount implements Serializable {
    private String brand;
    private String cmPhone;
    private String cmCode;
    private boolean checked;

    public String getBrand() {
        return brand;
    }

    public String getCmPhone() {
        return cmPhone;
    }

    public String getCmCode() {
        return cmCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
