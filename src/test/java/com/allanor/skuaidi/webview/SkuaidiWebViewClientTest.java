package com.allanor.skuaidi.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.allanor.skuaidi.util.SkuaidiSpf;

import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The goto:// links of the app's web pages (the courier circle's ad header, the splash page). */
@RunWith(RobolectricTestRunner.class)
public class SkuaidiWebViewClientTest {

    /** The screen an intent opens and its extras, as "Screen key=value ...". */
    private static String opened(Activity activity) {
        // Each call takes one intent off the shadow's queue, so null means nothing was started
        // since the previous call.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // Keeps only the simple class name by dropping everything up to the last dot.
        StringBuilder sb = new StringBuilder(intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        // Keys are sorted through a TreeSet so the line does not depend on Bundle order. Each
        // value is appended by its string form, so the browser row shows the quotes in the link do
        // not reach the url extra.
        for (String key : new TreeSet<>(intent.getExtras() == null ? List.of() : intent.getExtras().keySet())) {
            sb.append(' ').append(key).append('=').append(intent.getExtras().get(key));
        }
        return sb.toString();
    }

    @Test
    public void gotoLinksOpenTheirScreensAndOtherLinksAreKept() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(activity);
        // While logged out, a handled link opens the login screen instead of its target.
        SkuaidiSpf.setIsLogin(false);
        SkuaidiWebViewClient circle = SkuaidiWebViewClient.getInstance(activity, "circle");
        assertTrue(circle.shouldOverrideUrlLoading(web, "goto://news_getlist/"));
        assertEquals("LoginActivity", opened(activity));

        SkuaidiSpf.setIsLogin(true);
        // Each row pairs a link with its expected line, or null when nothing starts. For this
        // source the list and home links start nothing, and a plain http link starts nothing
        // either, though shouldOverrideUrlLoading still returns true for it.
        String[][] links = {
                {"goto://news_getlist/", "InformationActivity resource=circle"},
                {"goto://tucaoDetail/?k=101", "CircleExpressDetailActivity resource=circle topic_id=101"},
                {"goto://notice_getinfo/?id=5", "NoticeDetailActivity id=5 resource=circle"},
                {"goto://notice_getlist/", "NoticeCenterActivity resource=circle"},
                {"goto://news_getinfo/?id=7", "LoadWebInformationActivity id=7 resource=circle"},
                {"goto://browser?u='http://m.courier.example/ad'", "AdsShowActivity url=http://m.courier.example/ad"},
                {"goto://tucaoList/", null},
                {"goto://home", null},
                {"http://m.courier.example/other", null}};
        for (String[] link : links) {
            assertTrue(circle.shouldOverrideUrlLoading(web, link[0]));
            assertEquals(link[0], link[1], opened(activity));
        }
        // The first broadcast carries action back_to_circle_with_tab and tabid 1.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("back_to_circle_with_tab 1", broadcast.getAction() + " " + broadcast.getIntExtra("tabid", -1));

        // From the splash source, home opens the main screen once and a second home link starts
        // nothing. The list link opens the main screen with tabid 1.
        SkuaidiWebViewClient splash = SkuaidiWebViewClient.getInstance(activity, "splash");
        splash.shouldOverrideUrlLoading(web, "goto://home");
        assertEquals("MainActivity", opened(activity));
        splash.shouldOverrideUrlLoading(web, "goto://home");
        assertNull(opened(activity));
        splash.shouldOverrideUrlLoading(web, "goto://tucaoList/");
        assertEquals("MainActivity tabid=1", opened(activity));

        // The view is hidden before onPageFinished, so the assertion shows the client makes it
        // visible again.
        web.setVisibility(View.GONE);
        circle.onPageFinished(web, "http://m.courier.example/ad");
        assertEquals(View.VISIBLE, web.getVisibility());
    }
}
