/*
 * Per-user flags in the shared config preferences for scanner error notices and disabling, keyed
 * by the given user id. The login user itself comes from SkuaidiSpf.
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.UserInfo;

/**
 * 登录用户及其霍尼韦尔扫描的提示状态（按用户 id 保存）
 */
public class LoginUserUtil {

    private static SharedPreferences sp() {
        return SKuaidiApplication.getContext().getSharedPreferences(SkuaidiSpf.CONFIG, Context.MODE_PRIVATE);
    }

    public static UserInfo getLoginUser() {
        return SkuaidiSpf.getLoginUser();
    }

    /** 霍尼韦尔扫描出错已提示过 */
    public static boolean haveHoneyWellErrorNotice(String userId) {
        // The id is used as given, so a null id becomes the literal suffix null, and an empty id
        // gives the bare prefix as key.
        return sp().getBoolean("honeyWellErrorNotice_" + userId, false);
    }

    public static void setHaveHoneyWellErrorNotice(String userId, boolean notice) {
        sp().edit().putBoolean("honeyWellErrorNotice_" + userId, notice).commit();
    }

    /** 霍尼韦尔扫描已禁用 */
    public static boolean haveHoneyWellJinYong(String userId) {
        // Has no setter in this class, so it reads false until something else writes the key.
        return sp().getBoolean("honeyWellJinYong_" + userId, false);
    }
}
