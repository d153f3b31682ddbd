/*
 * Robolectric tests of the main screen. Before each test a StubServer is started and a courier's
 * login is saved with what that server returns for the phone. The test then switches tabs in four
 * ways and checks each through tab(): by the launch intent's tabid, by a circle web link, by a
 * broadcast and by a new intent. A separate test checks that confirming logout in settings
 * finishes a main screen that is still open.
 */
package com.allanor.skuaidi.activity;

import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.TestUtil;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.allanor.skuaidi.webview.SkuaidiWebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private StubServer server;

    @Before
    public void login() throws Exception {
        // The server must be running before saveLoginInfo, because its second argument is what
        // server.login returns for the same phone number.
        server = StubServer.start();
        TestUtil.withoutSdkSandbox();
        SkuaidiSpf.saveLoginInfo(RuntimeEnvironment.getApplication(), server.login("13800000001"), "13800000001",
                "上海市-上海市-浦东新区", "sto", "浦东网点", "201", "王师傅", "1001", "123456", true);
    }

    /** The checked label and what the tab's screen shows inside the main screen. */
    private static String tab(MainActivity main) {
        // The checked button is looked up inside the group, so tab() fails if no tab is checked.
        RadioGroup group = main.findViewById(R.id.main_tab_group);
        // With a tab screen that shows no text the result is just the label and a newline, e.g.
        // "首页\n".
        return ((RadioButton) group.findViewById(group.getCheckedRadioButtonId())).getText() + "\n"
                + screenText(main.findViewById(android.R.id.tabcontent));
    }

    @Test
    public void tabidOfIntentBroadcastsAndCircleLinkShowTheTabScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // With the accounts list emptied, the funds row is expected to read 0元.
        server.db.getJSONArray("accounts").clear(); // a new courier without a funds account
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tabid", 3)).setup();
        MainActivity main = controller.get();
        // The points text arrives after a server reply, so the test waits for it before matching
        // the whole screen.
        waitFor(() -> tab(main).contains("0分"));
        assertTrue(tab(main), tab(main).matches("(?s)更多\n王师傅\n.*我的资金账户\n0元\n.*0分\n.*设置\n.*"));
        assertTrue(MainActivity.isActive);

        SkuaidiWebViewClient.getInstance(main, "circle").shouldOverrideUrlLoading(new WebView(main), "goto://tucaoList/");
        // Idling the main looper runs the tab switch posted by the link before the checks read the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main).startsWith("快递圈\n"));
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof CircleExpressActivity);

        // tabid 0 selects the first tab; the looper is idled so the receiver has run before the
        // assert.
        app.sendBroadcast(new Intent("back_to_main_with_tab").putExtra("tabid", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("首页\n", tab(main));

        // started again with CLEAR_TOP | SINGLE_TOP while it is on top
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("tabid", 2));
        assertEquals("业务\n", tab(main));

        // isActive is a static flag, so destroy must clear it or later tests would see a stale
        // value.
        controller.destroy();
        assertFalse(MainActivity.isActive);
    }

    @Test
    public void logoutClosesTheMainScreen() {
        // The main screen is built first so that it is still alive when logout is confirmed from a
        // separate settings screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MoreSettingActivity setting = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(main.isFinishing());
    }
}
