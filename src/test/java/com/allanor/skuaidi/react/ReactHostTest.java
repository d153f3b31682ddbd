/*
 * Tests that run ReactViewActivity under Robolectric as the host of the JS screens, checking what
 * it passes to the root view, which events it sends to JS, how it forwards scan results and back
 * presses, and what two of its native modules do when called. openReactScreen and events are
 * public static so that other tests can open a screen and read its emitted events the same way.
 * The scan test depends on the host relaying the result from the scan screen it starts to the
 * module's pending promise.
 */
package com.allanor.skuaidi.react;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.react.activity.QrCodeScanActivity;
import com.allanor.skuaidi.react.activity.ReactViewActivity;
import com.allanor.skuaidi.react.modules.scan.QrCodeUtils;
import com.allanor.skuaidi.react.modules.setting.OrderSettingToNativeUtils;
import com.allanor.skuaidi.react.modules.signApi.SignHelpUtils;
import com.allanor.skuaidi.react.views.react.CoreReactRootView;
import com.allanor.skuaidi.util.AppPreferences;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    /** Opens an RN screen as its callers do; returns the JS side's context. */
    public static ReactContext openReactScreen(String page) {
        // The extra map goes into the launch params together with the page, so the screen is
        // opened with the same intent shape its callers build.
        Intent intent = new Intent();
        HashMap<String, String> ext = new HashMap<>();
        ext.put("from", "more");
        ReactViewActivity.putReactParams(intent, page, ext);
        // setup() takes the activity through create, start and resume. The context is read from
        // the application's React host rather than from this activity, so it is that host's
        // current context.
        Robolectric.buildActivity(ReactViewActivity.class, intent).setup();
        return SKuaidiApplication.getInstance().getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }

    /** The events emitted to JS, as "name data". */
    public static String events(ReactContext context) {
        StringBuilder sb = new StringBuilder();
        // Each recorded JS call is read as an event name followed by its payload. The lifecycle
        // events in the first test carry an empty payload, which is why their lines end in a
        // space.
        for (Object[] call : context.getJSCalls()) {
            sb.append(call[0]).append(' ').append(call[1]).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void hostScreenRunsTheComponentAndForwardsLifecycleResultsAndBack() {
        Intent intent = new Intent();
        ReactViewActivity.putReactParams(intent, "orderSetting");
        ActivityController<ReactViewActivity> controller = Robolectric.buildActivity(ReactViewActivity.class, intent).setup();
        ReactViewActivity activity = controller.get();
        // The root view is reached by layout position, as the first child of the first child of
        // the content frame. The cast fails if the layout nesting changes.
        CoreReactRootView root = (CoreReactRootView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals("kernel", root.getJSModuleName());
        // With no extras, the params JSON holds only the page.
        assertEquals("{\"page\":\"orderSetting\"}", root.getAppProperties().getString("params"));
        ReactContext context = root.getReactInstanceManager().getCurrentReactContext();
        assertSame(activity, context.getCurrentActivity());

        // Moves the main looper clock forward 700 ms so that delayed tasks run before the next
        // lifecycle step. The event list at the end shows pause sending componentWillGoToNative
        // and resume sending componentWillComeBackFromNative, in that order, after the emitted
        // event.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        ReactViewActivity.emitEvent("orderChanged", "{\"id\":1}");
        controller.pause();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        controller.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("orderChanged {\"id\":1}\ncomponentWillGoToNative \ncomponentWillComeBackFromNative \n", events(context));

        // QrCodeUtils from JS: the scan screen's result settles the promise through the host
        Promise promise = new Promise();
        // The module starts QrCodeScanActivity for a result from the host activity. The promise
        // stays unsettled until the host receives that result.
        context.getNativeModule(QrCodeUtils.class).scanQrCode(promise);
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(QrCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The resultString extra of the returned data becomes the resolved value.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("resultString", "KEY-1"));
        assertEquals(Collections.singletonList("KEY-1"), promise.resolved);
        // backing out of the scan screen rejects the promise
        Promise cancelled = new Promise();
        context.getNativeModule(QrCodeUtils.class).scanQrCode(cancelled);
        // A cancelled result with null data rejects the promise with a fixed message instead of
        // resolving it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("取消扫描"), cancelled.rejected);

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Unlike openReactScreen, no extra map is passed, so the props carry only the page.
     */
    private static ActivityController<ReactViewActivity> screen(String page) {
        Intent intent = new Intent();
        ReactViewActivity.putReactParams(intent, page);
        return Robolectric.buildActivity(ReactViewActivity.class, intent).setup();
    }

    /**
     * Uses the same layout path to the root view as the first test.
     */
    private static String props(ActivityController<ReactViewActivity> screen) {
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        return ((CoreReactRootView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getAppProperties().getString("params");
    }

    @Test
    public void aScreenOverAnotherShowsItsOwnRootAndEachGetsItsRootBack() {
        // The second screen is set up while the first is still resumed, which is how one screen
        // opens over another.
        ActivityController<ReactViewActivity> list = screen("orderList"), recharge = screen("RechargePage");
        list.pause().stop();
        assertEquals("{\"page\":\"RechargePage\"}", props(recharge));
        recharge.pause().stop().destroy();
        // After the upper screen is destroyed, the restarted lower screen must show its own page
        // again, not the last one loaded.
        list.restart().resume();
        assertEquals("{\"page\":\"orderList\"}", props(list));
        // the screen beneath is reclaimed while another is up
        recharge = screen("RechargePage");
        // The lower screen is destroyed while the upper one is still up. The upper one must keep
        // its own root and props through a later pause and resume.
        list.pause().stop().destroy();
        recharge.pause().resume();
        assertEquals("{\"page\":\"RechargePage\"}", props(recharge));
    }

    @Test
    public void printSettingsAndRequestSigningFromJs() {
        Context app = SKuaidiApplication.getInstance();
        // The saved login's user id "1001" becomes the suffix of every preference key that the
        // setting module writes.
        SkuaidiSpf.saveLoginInfo(app, "s1", "13800000001", "", "sto", "", "", "王师傅", "1001", "123456", true);
        ReactContext context = openReactScreen("setting");
        OrderSettingToNativeUtils setting = context.getNativeModule(OrderSettingToNativeUtils.class);
        // For this user, logo true gives printPaperType 1, direction false gives printReverse 0
        // and voice true gives orderRingType 1, as the map dump below confirms.
        setting.setting(ReadableMap.of("logo", true, "direction", false, "voice", true));
        assertEquals("1", AppPreferences.getPrintPaperType("1001"));
        assertEquals("{orderRingType_1001=1, printPaperType_1001=1, printReverse_1001=0}",
                new java.util.TreeMap<>(app.getSharedPreferences("app_preferences", 0).getAll()).toString());
        // A map without "direction" throws. The next assertion shows that the paper type set by
        // this call's logo false was not saved either.
        assertThrows(NullPointerException.class, () -> setting.setting(ReadableMap.of("logo", false, "voice", false)));
        assertEquals("1", AppPreferences.getPrintPaperType("1001"));

        SignHelpUtils sign = context.getNativeModule(SignHelpUtils.class);
        Promise missing = new Promise();
        // There is no appId here, so the promise is rejected with the message naming all required
        // fields. The second call rejects an empty ts with a separate message. The third call
        // resolves to a fixed hex string.
        sign.sign(ReadableMap.of("ts", "1", "api", "a", "sessionId", "s", "appVersion", "v"), missing);
        Promise emptyTs = new Promise();
        sign.sign(ReadableMap.of("ts", "", "api", "a", "sessionId", "s", "appVersion", "v", "appId", "kb"), emptyTs);
        Promise signed = new Promise();
        sign.sign(ReadableMap.of("ts", "1700000000000", "api", "order.list", "sessionId", "sess-1", "appVersion", "4.9.1", "appId", "kb"), signed);
        // All three settled lists are compared in one assertion, so any mismatch shows the whole
        // outcome at once.
        List<Object> settled = Arrays.asList(missing.rejected, emptyTs.rejected, signed.resolved);
        assertEquals(Arrays.asList(Collections.singletonList("ts,api,sessionid,appVersion,appId must has value"),
                Collections.singletonList("ts must be value"), Collections.singletonList("486dca59afc0f2c43ca07ec384a78be7")), settled);
    }
}
