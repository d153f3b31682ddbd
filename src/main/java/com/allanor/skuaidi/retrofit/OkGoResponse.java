/*
 * Serializable reply envelope: a numeric code, a message text and a payload of type T, all public
 * mutable fields.
 */
package com.allanor.skuaidi.retrofit;

import java.io.Serializable;

/**
 * @ClassName: OkGoResponse
 * @Description: 通用response
 */

public class OkGoResponse<T> implements Serializable {

    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;
}
