/*
 * Writes rows to four greenDAO tables through the application's session, clears the session so
 * that loads hit the database, and reads the rows back. Rows built with no-argument constructors
 * get the ids that insert returns. The tele-preference table is keyed by phone, so insertOrReplace
 * overwrites the earlier row for the same number.
 */
package com.allanor.skuaidi.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.greendao.bean.Dispatch;
import com.allanor.skuaidi.greendao.bean.LoginUserAccount;
import com.allanor.skuaidi.greendao.bean.UserBind;
import com.allanor.skuaidi.greendao.bean.UserTelePrefer;
import com.allanor.skuaidi.greendao.dao.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoTablesTest {

    @Test
    public void loginAccountsBindingsDispatchRowsAndTelePreferencesAreStoredAndRead() {
        DaoSession session = SKuaidiApplication.getInstance().getDaoSession();
        // insert returns the row id, and loading by that id gives an entity holding the same id.
        long account = session.getLoginUserAccountDao().insert(new LoginUserAccount());
        long bind = session.getUserBindDao().insert(new UserBind());
        long dispatch = session.getDispatchDao().insert(new Dispatch());
        session.getDispatchDao().insert(new Dispatch());
        session.getUserTelePreferDao().insert(new UserTelePrefer("13900000061", "landline", true));
        // insertOrReplace with the same phone replaces the landline row as a whole, so showWarn
        // goes from true to null instead of keeping its old value.
        session.getUserTelePreferDao().insertOrReplace(new UserTelePrefer("13900000061", "mobile", null));
        session.clear();

        assertEquals(Long.valueOf(account), session.getLoginUserAccountDao().load(account).getId());
        assertEquals(Long.valueOf(bind), session.getUserBindDao().load(bind).getId());
        assertEquals(2, session.getDispatchDao().count());
        // Deleting by the first dispatch's key leaves the second; only the deleted key loads as
        // null.
        session.getDispatchDao().deleteByKey(dispatch);
        assertNull(session.getDispatchDao().load(dispatch));
        UserTelePrefer prefer = session.getUserTelePreferDao().load("13900000061");
        assertEquals("mobile", prefer.getTeleType());
        assertNull(prefer.getShowWarn());
    }
}
