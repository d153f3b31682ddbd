/*
 * Checks which screen the app opens at startup, depending on whether a login is saved. The
 * launcher intent is resolved from the package manager and that activity is built. If it finishes
 * after starting another screen, that screen is followed once. The resulting screen's text is
 * printed and then compared.
 */
package com.allanor.skuaidi.activity;

import static com.allanor.skuaidi.TestUtil.screenText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.allanor.skuaidi.TestUtil;
import com.allanor.skuaidi.util.SkuaidiSpf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The start: runs the server stand-in, launches the app's launcher activity with the real
 * Application and prints what the screen shows (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void startServer() throws Exception {
        // The server handle is not kept, because these tests make no direct checks against the
        // server.
        StubServer.start();
        TestUtil.withoutSdkSandbox();
    }

    /** Launches the launcher activity and follows the screen it forwards to. */
    static Activity start(String title) throws Exception {
        // The launcher class comes from the manifest through the package manager, so the test
        // follows whatever activity is declared there.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only one forward is followed, and only when the launcher both finished and started
        // something; otherwise the launcher itself is returned.
        if (activity.isFinishing() && next != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        // The title labels the printed block so the logged-out and logged-in runs can be told
        // apart in the output.
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + "\n"
                + screenText(activity.getWindow().getDecorView()));
        return activity;
    }

    @Test
    public void showsLoginScreenWhenNoOneIsLoggedIn() throws Exception {
        Activity activity = start("未登录");
        assertTrue(activity instanceof LoginActivity);
        // screenText ends each visible text with a newline, so the string lists the login screen's
        // labels in order.
        assertEquals("手机号\n密码\n登录\n注册\n忘记密码\n", screenText(activity.findViewById(android.R.id.content)));
    }

    @Test
    public void showsMainScreenWhenSomeoneIsLoggedIn() throws Exception {
        // With a saved login, the launcher forwards to the main screen with its four tabs instead
        // of the login screen.
        SkuaidiSpf.saveLoginInfo(RuntimeEnvironment.getApplication(), "s1", "13800000001", "上海市-上海市-浦东新区", "sto",
                "浦东网点", "201", "王师傅", "1001", "123456", true);
        Activity activity = start("已登录");
        assertTrue(activity instanceof MainActivity);
        assertEquals("首页\n快递圈\n业务\n更多\n", screenText(activity.findViewById(android.R.id.content)));
    }
}
