/*
 * Holds permission name strings as constants in a nested class, so code can refer to each
 * permission without repeating its literal text.
 */
package com.allanor.skuaidi;

public final class Manifest {
  public static final class permission {
    public static final String INCOMING_CALL = "com.allanor.skuaidi.permission.INCOMING_CALL";
    public static final String RECEIVE_MSG = "com.allanor.skuaidi.permission.RECEIVE_MSG";
    public static final String example = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.baidu.push.example";
  }
}
