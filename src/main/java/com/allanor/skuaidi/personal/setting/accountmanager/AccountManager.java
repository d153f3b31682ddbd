/*
 * Passes the saving of the logged-in account on to AccountUtils.
 */
package com.allanor.skuaidi.personal.setting.accountmanager;

import com.allanor.skuaidi.activity.accountmanager.AccountUtils;

/**
 * 本机登录过的账号
 */
public class AccountManager {

    /** 把当前登录用户存为当前账号 */
    public static void insertOrUpdateLoginAccount() {
        AccountUtils.insertOrUpdateKBAccount();
    }
}
