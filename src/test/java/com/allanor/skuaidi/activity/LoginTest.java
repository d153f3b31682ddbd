/*
 * Robolectric tests exercise logging in through the login form, silent re-login through
 * SkuaidiUserManager, and switching accounts in the account manager, each against a stub server
 * started fresh. A successful login is checked through the user SkuaidiSpf returns and through the
 * KBAccount table, whose current-user flag marks the active account. A wrong password, and later a
 * password changed on the server, must leave the user logged out or reach the failure callback.
 */
package com.allanor.skuaidi.activity;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.TestUtil;
import com.allanor.skuaidi.activity.accountmanager.AccountManagerActivity;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.greendao.dao.KBAccountDao;
import com.allanor.skuaidi.entry.UserInfo;
import com.allanor.skuaidi.manager.SkuaidiUserManager;
import com.allanor.skuaidi.util.SkuaidiSpf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() throws Exception {
        // The server started here holds user 13800000001 with password 123456; tests that need
        // more users or state start their own.
        StubServer.start();
    }

    /**
     * Fills in the form and submits without waiting; callers wait on isFinishing themselves.
     */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_login_pwd)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void knownPhoneAndPasswordLogsInAndOpensMainScreen() {
        // A second login screen built first must not start MainActivity: only the screen that
        // submitted may navigate.
        LoginActivity under = Robolectric.buildActivity(LoginActivity.class).setup().get(); // e.g. under registration
        LoginActivity activity = login("13800000001", "123456");
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(under).getNextStartedActivity());
        UserInfo user = SkuaidiSpf.getLoginUser();
        assertTrue(SkuaidiSpf.IsLogin());
        assertEquals("13800000001 123456 1001 王师傅 sto 浦东网点", user.getPhoneNumber() + " " + user.getPwd() + " "
                + user.getUserId() + " " + user.getUserName() + " " + user.getExpressNo() + " " + user.getBranch());
        assertFalse(user.getSession_id().isEmpty());
        // The account row for this phone must be flagged as the current user.
        assertTrue(SKuaidiApplication.getInstance().getDaoSession().getKBAccountDao().load("13800000001").getCurrentUser());
    }

    @Test
    public void wrongPasswordIsRefusedAndStays() {
        LoginActivity activity = login("13800000001", "654321");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the form open and starts nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(SkuaidiSpf.IsLogin());
    }

    @Test
    public void silentReLoginWithTheStoredUserRunsItsTodoOrItsFaild() throws Exception {
        waitFor(login("13800000001", "123456")::isFinishing);
        String session = SkuaidiSpf.getLoginUser().getSession_id();
        // A fresh server is started so the stored session is no longer the one the server handed
        // out.
        StubServer server = StubServer.start(); // the server forgets its sessions
        // An array is used so the anonymous class can append to it.
        String[] done = {""};
        SkuaidiUserManager.WhatToDo toDo = new SkuaidiUserManager.WhatToDo() {
            @Override
            public void todo() {
                done[0] += "todo ";
            }

            @Override
            public void failed() {
                done[0] += "faild";
            }
        };
        SkuaidiUserManager.getInstance().userLogin(toDo);
        waitFor(() -> done[0].equals("todo "));
        assertNotEquals(session, SkuaidiSpf.getLoginUser().getSession_id());
        server.db.getJSONArray("users").getJSONObject(0).put("pwd", "654321"); // changed on another phone
        SkuaidiUserManager.getInstance().userLogin(toDo);
        waitFor(() -> done[0].equals("todo faild"));
    }

    @Test
    public void switchingBackToTheFirstAccountLogsItIn() throws Exception {
        // A second courier is added to the server this test starts.
        StubServer.start().db.getJSONArray("users").add(new JSONObject().fluentPut("phone", "13800000002").fluentPut("pwd", "654321")
                .fluentPut("user_id", "1002").fluentPut("realname", "李师傅"));
        waitFor(login("13800000001", "123456")::isFinishing);
        waitFor(login("13800000002", "654321")::isFinishing);
        AccountManagerActivity activity = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_list);
        // The list shows both accounts, with the latest login marked as current.
        assertEquals("王师傅 13800000001\n李师傅 13800000002 (当前账号)\n", TestUtil.screenText(list));
        // Tapping the first account logs it in and closes the manager.
        list.getChildAt(0).performClick();
        waitFor(activity::isFinishing);
        KBAccountDao dao = SKuaidiApplication.getInstance().getDaoSession().getKBAccountDao();
        // The current-user flags must move to the first account and be cleared on the second.
        assertEquals("13800000001 王师傅 true false", SkuaidiSpf.getLoginUser().getPhoneNumber() + " " + SkuaidiSpf.getLoginUser().getUserName()
                + " " + dao.load("13800000001").getCurrentUser() + " " + dao.load("13800000002").getCurrentUser());
    }
}
