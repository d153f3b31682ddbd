/*
 * Reply envelope with a numeric code, a message, a payload of type T and an extra sname string,
 * printable through toString.
 */
package com.allanor.skuaidi.retrofit.api.entity;

/**
 * @ClassName: Response
 * @Description: 通用response
 */

public class Response<T> {
    public int code;
    public String msg;
    public T data;
    public String sname;

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", sname='" + sname + '\'' +
                '}';
    }

    /**
     * Only code 0 counts as success; every other value, negative ones included, is a failure.
     */
    public boolean isSuccess(){
        return code == 0;
    }

}
