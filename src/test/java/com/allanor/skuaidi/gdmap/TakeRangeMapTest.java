/*
 * Drives the two take-range map screens, one on Baidu maps and one on AMap, against a server that
 * stores take_range rows and answers their requests. Each test logs in, opens a screen with
 * Robolectric and waits until the points loaded from the server appear as markers. It then taps
 * markers, the info window's button and the map itself, and checks marker icons, the info window's
 * text and the stored row's type (1 set, 0 cancelled). Geocoder results are registered beforehand
 * so that long presses and address lookups resolve to known places. The last test covers the
 * coordinate formatter and the map error and short toasts.
 */
package com.allanor.skuaidi.gdmap;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.baidumap.activity.OnlineContractingAreaActivity;
import com.allanor.skuaidi.activity.picksendmapmanager.utils.MapUtils;
import com.allanor.skuaidi.activity.picksendmapmanager.utils.ToastUtil;
import com.allanor.skuaidi.gdmap.activity.GDOnlineContractingAreaActivity;
import com.allanor.skuaidi.util.IsGuid;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The take-range maps (Baidu and AMap) against the server stand-in's take-range requests. */
@RunWith(RobolectricTestRunner.class)
public class TakeRangeMapTest {

    private StubServer server;

    /**
     * Starts a fresh server and saves its login for courier 13800000001, whose phone number also
     * ends the share link checked later.
     */
    @Before
    public void login() throws Exception {
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(RuntimeEnvironment.getApplication(), server.login("13800000001"), "13800000001", "",
                "sto", "浦东网点", "201", "王师傅", "1001", "123456", true);
    }

    /**
     * Reads the type of the take_range row whose field equals value: 1 once a point is set, 0 once
     * it is cancelled.
     */
    private int type(String field, Object value) {
        return server.find("take_range", field, value).getIntValue("type");
    }

    /**
     * Taps the info window's button, found inside the map view; whether the tap sets or cancels
     * the point follows the window's label, 设为取派点 or 取消取派点.
     */
    private static void tapWindowButton(ViewGroup map) {
        map.findViewById(R.id.rl_right_body).performClick();
    }

    @Test
    public void baiduPointsAreLoadedSetCancelledAndNotDoubledOnReturn() {
        ActivityController<OnlineContractingAreaActivity> controller = Robolectric.buildActivity(OnlineContractingAreaActivity.class).setup();
        MapView view = controller.get().findViewById(R.id.baidu_mapView);
        BaiduMap map = view.getMap();
        // The server returns two points, one recommended and one already tagged, and the icons
        // tell them apart.
        waitFor(() -> map.getOverlays().size() == 2);
        Marker recommended = (Marker) map.getOverlays().get(0);
        assertEquals(R.drawable.takerange_mark_recommend, recommended.getIcon().resourceId);
        assertEquals(R.drawable.takerange_mark_tagged, ((Marker) map.getOverlays().get(1)).getIcon().resourceId);
        // The camera bounds enclose the loaded points, here a northeast latitude of 31.2137 and a
        // southwest longitude of 121.6015.
        assertEquals(31.2137, map.getMapStatusUpdate().bounds.northeast.latitude, 1e-9);
        assertEquals(121.6015, map.getMapStatusUpdate().bounds.southwest.longitude, 1e-9);

        map.performMarkerClick(recommended);
        // screenText joins the info window's visible texts with a newline after each; an untagged
        // point shows its address and 设为取派点.
        assertEquals("浦东新区张江路88号\n设为取派点\n", screenText(view));
        tapWindowButton(view);
        // Once the set request succeeds, the marker switches to the tagged icon, row 1 gets type
        // 1, and the window reads 我的取派点 with 取消取派点.
        waitFor(() -> recommended.getIcon().resourceId == R.drawable.takerange_mark_tagged);
        assertEquals(1, type("id", "1"));
        assertEquals("我的取派点\n浦东新区张江路88号\n取消取派点\n", screenText(view));

        tapWindowButton(view);
        // Cancelling a server point removes its marker, leaving the other one, and closes the info
        // window, so screenText is empty.
        waitFor(() -> map.getOverlays().size() == 1);
        assertEquals(0, type("id", "1"));
        assertEquals("", screenText(view));

        // Returning reloads the points; the wait for exactly 2 fails if the reload adds to the one
        // marker left instead of replacing it.
        controller.pause().stop().restart().resume();
        waitFor(() -> map.getOverlays().size() == 2);
    }

    @Test
    public void baiduCustomPointIsAddedThenCancelledAndAnUnknownPlaceIsRefused() {
        OnlineContractingAreaActivity activity = Robolectric.buildActivity(OnlineContractingAreaActivity.class).setup().get();
        MapView view = activity.findViewById(R.id.baidu_mapView);
        BaiduMap map = view.getMap();
        waitFor(() -> map.getOverlays().size() == 2);
        com.baidu.mapapi.model.LatLng spot = new com.baidu.mapapi.model.LatLng(31.2186, 121.601);
        // Registering the spot's address lets a long press there resolve; the press at (1, 1)
        // resolves to nothing and adds no marker, so the spot's marker is the third overlay.
        GeoCoder.register(spot, "浦东新区科苑路399号");
        map.performMapLongClick(new com.baidu.mapapi.model.LatLng(1, 1)); // no address there: no point
        map.performMapLongClick(spot);
        assertEquals(3, map.getOverlays().size());
        Marker custom = (Marker) map.getOverlays().get(2);
        map.performMarkerClick(custom);
        assertEquals("浦东新区科苑路399号\n设为取派点\n", screenText(view));
        tapWindowButton(view);
        waitFor(() -> custom.getIcon().resourceId == R.drawable.takerange_mark_tagged);
        // The custom point is found on the server by its address, because its id comes only from
        // the add response.
        assertEquals(1, type("address", "浦东新区科苑路399号"));
        tapWindowButton(view); // cancel, with the id the add returned
        // Cancelling the custom point removes its marker, leaving the two loaded points.
        waitFor(() -> map.getOverlays().size() == 2);
        assertEquals(0, type("address", "浦东新区科苑路399号"));

        com.baidu.mapapi.model.LatLng far = new com.baidu.mapapi.model.LatLng(30, 120);
        GeoCoder.register(far, "未知路1号");
        // The server cannot locate this address, so the set request ends with the toast 无法定位该地址.
        map.performMapLongClick(far);
        map.performMarkerClick((Marker) map.getOverlays().get(2));
        tapWindowButton(view);
        waitFor(() -> "无法定位该地址".equals(ShadowToast.getTextOfLatestToast()));
        map.performMarkerClick((Marker) map.getOverlays().get(0)); // the map takes taps again
        assertEquals("浦东新区张江路88号\n设为取派点\n", screenText(view));
    }

    @Test
    public void shareMyRangeAndBack() {
        // Both screens use the same ids for the more menu and the back button, so one loop checks
        // both.
        for (Class<? extends Activity> screen : List.of(OnlineContractingAreaActivity.class, GDOnlineContractingAreaActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.findViewById(R.id.iv_contracting_srea_more).performClick();
            // The more button opens a popup window; its first item starts an activity whose intent
            // wraps the share intent in EXTRA_INTENT.
            ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            items.getChildAt(0).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The link ends with the logged-in phone number as cp.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/wduser/serviceRange?cp=13800000001"));
            activity.findViewById(R.id.iv_contracting_srea_back).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    /**
     * Finds an AMap marker by its snippet, which holds the point's address, and returns null when
     * none matches; the cancel waits rely on that null.
     */
    private static com.amap.api.maps2d.model.Marker marker(AMap map, String snippet) {
        for (com.amap.api.maps2d.model.Marker marker : map.getMarkers()) {
            if (snippet.equals(marker.getSnippet())) {
                return marker;
            }
        }
        return null;
    }

    @Test
    public void amapPointsAreLoadedSetAddedCancelledAndNotDoubledOnReturn() {
        // AMap places points by geocoding their addresses in 上海市, so the addresses used below,
        // including the one long-pressed later, are registered first.
        GeocodeSearch.register("浦东新区张江路88号", "上海市", new LatLonPoint(31.2035, 121.595));
        GeocodeSearch.register("浦东新区碧波路690号", "上海市", new LatLonPoint(31.2078, 121.6063));
        GeocodeSearch.register("浦东新区科苑路399号", "上海市", new LatLonPoint(31.2127, 121.5945));
        ActivityController<GDOnlineContractingAreaActivity> controller = Robolectric.buildActivity(GDOnlineContractingAreaActivity.class).setup();
        GDOnlineContractingAreaActivity activity = controller.get();
        com.amap.api.maps2d.MapView view = activity.findViewById(R.id.map);
        AMap map = view.getMap();
        View guide = activity.findViewById(R.id.GDOnlineMeng);
        // The guide overlay shows on the first visit; tapping it hides the overlay and records the
        // screen as guided.
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(IsGuid.activityIsGuided(activity, GDOnlineContractingAreaActivity.class.getName()));

        waitFor(() -> map.getMarkers().size() == 2);
        // The camera centres on the midpoint of the two loaded points, latitude (31.2035 +
        // 31.2078) / 2 = 31.20565.
        assertEquals((31.2035 + 31.2078) / 2, map.getCamera().target.latitude, 1e-9);
        map.performMarkerClick(marker(map, "浦东新区张江路88号"));
        assertEquals("浦东新区张江路88号\n设为取派点\n", screenText(view));
        tapWindowButton(view);
        waitFor(() -> marker(map, "浦东新区张江路88号").getIcon().resourceId == R.drawable.takerange_mark_tagged);
        assertEquals(1, type("id", "1"));

        // A long press at the registered coordinates adds a marker whose snippet is 浦东新区科苑路399号.
        map.performMapLongClick(new LatLng(31.2127, 121.5945));
        map.performMarkerClick(marker(map, "浦东新区科苑路399号"));
        tapWindowButton(view);
        waitFor(() -> marker(map, "浦东新区科苑路399号").getIcon().resourceId == R.drawable.takerange_mark_tagged);
        assertEquals(1, type("address", "浦东新区科苑路399号"));
        map.performMarkerClick(marker(map, "浦东新区科苑路399号"));
        assertEquals("我的取派点\n浦东新区科苑路399号\n取消取派点\n", screenText(view));
        tapWindowButton(view); // cancel, with the id the add returned
        waitFor(() -> marker(map, "浦东新区科苑路399号") == null);
        assertEquals(0, type("address", "浦东新区科苑路399号"));

        map.performMarkerClick(marker(map, "浦东新区碧波路690号"));
        // A tap on the bare map closes the open info window.
        map.performMapClick(new LatLng(31, 121));
        assertEquals("", screenText(view));

        map.performMarkerClick(marker(map, "浦东新区碧波路690号"));
        map.performMapLongClick(new LatLng(31.2127, 121.5945)); // an address arrives while the window is open
        // The tap still acts on the 碧波路690号 window and cancels point 2, so the late address did
        // not take over the open window.
        tapWindowButton(view);
        waitFor(() -> marker(map, "浦东新区碧波路690号") == null);
        assertEquals(0, type("id", "2"));

        controller.pause().stop().restart().resume();
        // Returning reloads the markers, and the exact count of 3 catches a reload that also keeps
        // the old markers.
        waitFor(() -> map.getMarkers().size() == 3);
    }

    @Test
    public void latLngFormatAndMapErrorToasts() {
        // The US locale is set first so that the formatted number uses a dot; formatLatLngRound
        // rounds to six places, turning 30.1234567 into 30.123457.
        Locale.setDefault(Locale.US);
        assertEquals("30.123457", MapUtils.formatLatLngRound(30.1234567));
        // showerror gives a message for a known code such as 1002 and falls back to 错误码： followed
        // by the code for an unknown one such as 9999.
        ToastUtil.showerror(RuntimeEnvironment.getApplication(), 1002);
        assertEquals("用户key不正确或过期", ShadowToast.getTextOfLatestToast());
        ToastUtil.showerror(RuntimeEnvironment.getApplication(), 9999);
        assertEquals("错误码：9999", ShadowToast.getTextOfLatestToast());
        // a second short toast within a second shows its own text for a second
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "第一条");
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "第二条");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(900));
        Toast toast = ShadowToast.getLatestToast();
        // At 900 ms the latest toast shows the second text and is still up; by 1100 ms it has been
        // cancelled.
        assertEquals("第二条 false", ((TextView) toast.getView()).getText() + " " + shadowOf(toast).isCancelled());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowOf(toast).isCancelled());
    }
}
