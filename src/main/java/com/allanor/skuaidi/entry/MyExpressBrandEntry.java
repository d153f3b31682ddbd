/*
 * Serializable holder pairing an express brand's display name with its code; both fields start
 * null and are only changed through their setters.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 快递品牌
 */
public class MyExpressBrandEntry implements Serializable {
    private String expressName;
    private String expressCode;

    public String getExpressName() {
        return expressName;
    }

    public String getExpressCode() {
        return expressCode;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public void setExpressCode(String expressCode) {
        this.expressCode = expressCode;
    }
}
