/*
 * Records the logged-in user as the device's current saved account. Every stored account first
 * loses its current flag in one transaction. Then the user from SkuaidiSpf is inserted or replaced
 * with the flag set, the current time as its date and a null in one field.
 */
package com.allanor.skuaidi.activity.accountmanager;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.greendao.bean.KBAccount;
import com.allanor.skuaidi.greendao.dao.KBAccountDao;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.util.Date;
import java.util.List;

/**
 * 本机登录过的账号
 */
public class AccountUtils {

    /** 把当前登录用户存为当前账号，其它账号不再是当前账号 */
    public static void insertOrUpdateKBAccount() {
        KBAccountDao dao = SKuaidiApplication.getInstance().getDaoSession().getKBAccountDao();
        List<KBAccount> accounts = dao.loadAll();
        for (KBAccount account : accounts) {
            account.setCurrentUser(false);
        }
        dao.updateInTx(accounts);
        UserInfo user = SkuaidiSpf.getLoginUser();
        dao.insertOrReplace(new KBAccount(user.getPhoneNumber(), user.getPwd(), user.getUserId(), new Date(),
                user.getUserName(), null, true));
    }
}
