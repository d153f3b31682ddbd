/*
 * Serializable type with no fields apart from a fixed serialVersionUID of 1.
 */
package com.allanor.skuaidi.retrofit.api.entity;

import java.io.Serializable;

/**
 * 当前登录快递员的巴枪认证信息
 */
public class CurrentE3VerifyInfo implements Serializable {

    private static final long serialVersionUID = 1L;
}
