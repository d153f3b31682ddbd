/*
 * Robolectric tests cover the courier's list of sent delivery messages, backed by a stub server
 * that is seeded and logged into before each test. The list is read as deliver numbers joined by
 * spaces and compared with an expected order. Status filters are chosen through a popup of main
 * and sub menus, and the choice is persisted in SkuaidiSpf. Date, phone and number searches go
 * through dialogs. Touch-driven pulls page and refresh the list, swapping the "skuaidi.server"
 * property forces request failures, and guide overlays are marked as seen in setup except where a
 * test clears that preference.
 */
package com.allanor.skuaidi.activity;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.entry.DeliverNoHistory;
import com.allanor.skuaidi.util.IsGuid;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DeliverNoActivityTest {
    /**
     * The five seeded records in the order the unfiltered list shows them.
     */
    private static final String ALL = "B1 368000000004 A3 A2 A1";
    private StubServer server;
    private Application app;

    @Before
    public void login() throws Exception {
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        SkuaidiSpf.saveLoginInfo(app, server.login("13800000001"), "13800000001", "", "sto", "", "", "王师傅", "1001", "123456", true);
        // Marks the screen as guided so the overlays do not appear in most tests; the guide test
        // clears this preference itself.
        IsGuid.setIsGuided(app, DeliverNoActivity.class.getName());
    }

    private static ListView list(DeliverNoActivity a) {
        return a.findViewById(R.id.lv_order);
    }

    /**
     * Reads adapter items rather than views, so it works without building rows.
     */
    private static String rows(DeliverNoActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list(a).getAdapter().getCount(); i++) {
            sb.append(' ').append(((DeliverNoHistory) list(a).getAdapter().getItem(i)).getDeliverNo());
        }
        return sb.toString().trim();
    }

    /**
     * waitFor reports a timeout as an AssertionError. Re-running the check as assertEquals
     * replaces that error with one that shows the expected and actual rows.
     */
    private static void expectRows(DeliverNoActivity a, String expected) {
        try {
            waitFor(() -> rows(a).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, rows(a));
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(DeliverNoActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Idling after the click lets the work the click posted run before the next assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private DeliverNoActivity open() {
        DeliverNoActivity a = Robolectric.buildActivity(DeliverNoActivity.class).setup().get();
        expectRows(a, ALL);
        return a;
    }

    /** Taps 筛选, then the main menu item and the sub menu item of the filter popup. */
    private void filter(DeliverNoActivity a, int main, int sub) {
        click(a.findViewById(R.id.tv_more));
        // The popup is taken from the application shadow, because it is not part of the activity's
        // view tree.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        click(((ViewGroup) pop.findViewById(R.id.ll_main_menu)).getChildAt(main));
        click(((ViewGroup) pop.findViewById(R.id.ll_sub_menu)).getChildAt(sub));
        // Choosing a sub item must close the popup.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** Drags the list at its end (dy < 0, up) or its top (dy > 0, down). */
    private static void pull(DeliverNoActivity a, int dy) {
        // Scrolls to the last item for an upward drag or to the first for a downward drag, so the
        // pull view sees the list at that end. The 100 ms idle lets the selection settle before
        // the touch.
        list(a).setSelection(dy < 0 ? list(a).getCount() - 1 : 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        View pull = a.findViewById(R.id.pull_refresh_view);
        long t = SystemClock.uptimeMillis();
        // DOWN at y = 300 and UP at 300 + dy; for example, dy = -200 lifts at y = 100.
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 300, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 300 + dy, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void recordsAndCountersShowTheCouriersMessages() {
        DeliverNoActivity a = open();
        // Waits until the counter has been filled in.
        waitFor(() -> !text(a, R.id.send_count).isEmpty());
        // Five messages, matching the five seeded records.
        assertEquals("5", text(a, R.id.send_count));
        assertEquals("( 客户回复数：1  失败：1 )", text(a, R.id.send_count2));
        assertEquals(View.GONE, a.findViewById(R.id.tv_no_delivery).getVisibility());
        View row = list(a).getAdapter().getView(0, null, list(a));
        // B1 is labelled 编号 while row 1's twelve-digit number is labelled 运单号, as the next
        // assertion shows.
        assertEquals("编号: B1 手机号：13612340005 05-05 13:00 已收到", text(row, R.id.tv_deliver_no) + " "
                + text(row, R.id.tv_mobile) + " " + text(row, R.id.tv_time) + " " + text(row, R.id.tv_status));
        row = list(a).getAdapter().getView(1, null, list(a));
        assertEquals("运单号: 368000000004 失败", text(row, R.id.tv_deliver_no) + " " + text(row, R.id.tv_status));
    }

    @Test
    public void eachStatusFilterReloadsPageOne() {
        DeliverNoActivity a = open();
        // Index i holds the rows expected for sub-menu item i: 0 is unfiltered, and 5 drops only
        // A2.
        String[] expected = {ALL, "368000000004", "A1", "B1 A2", "A3", "B1 368000000004 A3 A1"};
        // Runs from item 5 down to item 0, so every filter starts from a different previous one,
        // and the persisted index must be {0, sub} after each choice.
        for (int sub = expected.length - 1; sub >= 0; sub--) {
            filter(a, 0, sub);
            expectRows(a, expected[sub]);
            assertArrayEquals(new int[]{0, sub}, SkuaidiSpf.getDeliverFilterMenuIndex(a));
        }
    }

    @Test
    public void pullsLoadMorePagesAndRefreshFromPageOne() {
        // Adds thirty records, X10 to X39, for this courier, with times from 08:10 to 08:39,
        // making 35 in all with the seeded five.
        for (int i = 10; i < 40; i++) {
            server.db.getJSONArray("deliveries").add(new JSONObject().fluentPut("courier", "13800000001").fluentPut("inform_id", "x" + i)
                    .fluentPut("express_number", "X" + i).fluentPut("user_phone", "13900000000").fluentPut("status", "send")
                    .fluentPut("last_update_time", "2024-04-20 08:" + i + ":00").fluentPut("signed", "0").fluentPut("tip", "0"));
        }
        DeliverNoActivity a = Robolectric.buildActivity(DeliverNoActivity.class).setup().get();
        // The first page holds 30 rows.
        waitFor(() -> list(a).getCount() == 30);
        pull(a, -200);
        // An upward pull loads the remaining 5, and the oldest added records, X11 and X10, end the
        // list.
        waitFor(() -> list(a).getCount() == 35);
        assertTrue(rows(a).endsWith("X11 X10"));
        pull(a, -200);
        // A second upward pull finds nothing more.
        assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());
        pull(a, 200);
        // A downward pull reloads from page one, so the count falls back to 30.
        waitFor(() -> list(a).getCount() == 30);
    }

    @Test
    public void aFailedPullShowsWhyAndEndsSoTheNextOneReloads() {
        DeliverNoActivity a = open();
        System.setProperty("skuaidi.server", "http://127.0.0.1:1");
        pull(a, 200);
        waitFor(() -> "网络连接错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("skuaidi.server", server.url());
        // A1 is removed only after the server is restored, so the four-row result proves the
        // second pull fetched again rather than being blocked by the failed one.
        server.db.getJSONArray("deliveries").remove(server.find("deliveries", "express_number", "A1"));
        pull(a, 200);
        expectRows(a, "B1 368000000004 A3 A2");
    }

    @Test
    public void searchesByDatePhoneAndNumberCheckTheirInput() {
        DeliverNoActivity a = open();
        filter(a, 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // Submitting with no dates is refused.
        click(d.findViewById(R.id.btn_positive));
        assertEquals("打*号的为必填选项", ShadowToast.getTextOfLatestToast());
        click(d.findViewById(R.id.tv_start_time));
        // The month is zero-based as in DatePickerDialog, so 4 is shown as 05 in the check below.
        a.onDateSet(null, 2024, 4, 3);
        click(d.findViewById(R.id.tv_end_time));
        a.onDateSet(null, 2024, 4, 2);
        assertEquals("2024-05-03 2024-05-02", text(d.getWindow().getDecorView(), R.id.tv_start_time) + " " + text(d.getWindow().getDecorView(), R.id.tv_end_time));
        click(d.findViewById(R.id.btn_positive));
        // An end date before the start date is refused, and the dialog stays open.
        assertEquals("截止日期不能在起始日期之前", ShadowToast.getTextOfLatestToast());
        ((TextView) d.findViewById(R.id.tv_end_time)).setText("2024-05-04");
        click(d.findViewById(R.id.btn_positive));
        assertFalse(d.isShowing());
        // Only the records between 05-03 and 05-04 remain.
        expectRows(a, "368000000004 A3");

        filter(a, 1, 1);
        d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btn_positive));
        assertEquals("请输入要查询的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_by_phone)).setText("1391234");
        click(d.findViewById(R.id.btn_positive));
        // "1391234" matches the start of three records' phone numbers.
        expectRows(a, "368000000004 A2 A1");

        filter(a, 1, 2);
        d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.btn_positive));
        assertEquals("编号不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.et_by_odd)).setText("A");
        click(d.findViewById(R.id.btn_positive));
        // "A" selects the A-numbered records and leaves out B1 and the long waybill number.
        expectRows(a, "A3 A2 A1");
    }

    /**
     * Each search dialog is filled in and then cancelled. A later plain refresh must then show
     * every remaining record, proving that no cancelled criterion was kept.
     */
    @Test
    public void cancelledSearchesLeaveTheNextPullUnfiltered() {
        DeliverNoActivity a = open();
        filter(a, 1, 1);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_by_phone)).setText("1391234");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative));
        filter(a, 1, 2);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_by_odd)).setText("A");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative));
        filter(a, 1, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(R.id.tv_start_time));
        a.onDateSet(null, 2024, 4, 3);
        click(d.findViewById(R.id.btn_negative));
        server.db.getJSONArray("deliveries").remove(server.find("deliveries", "express_number", "A1"));
        pull(a, 200);
        expectRows(a, "B1 368000000004 A3 A2");
    }

    @Test
    public void openingARecordAndTogglingItsSignedState() {
        DeliverNoActivity a = open();
        // Position 4 is the last row, A1.
        shadowOf(list(a)).performItemClick(4);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(LiuyanDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1 true DeliverNoActivity 13912340001 A1 368000000001 ", intent.getStringExtra("targetid") + " "
                + intent.getBooleanExtra("FlagIsRun", false) + " " + intent.getStringExtra("fromType") + " " + intent.getStringExtra("phonenum")
                + " " + intent.getStringExtra("orderno") + " " + intent.getStringExtra("expressNo") + " " + intent.getStringExtra("deliverno"));

        // A row without a tip toggles its signed flag, both in the list item and in the server's
        // record with inform_id 1.
        click(list(a).getAdapter().getView(4, null, list(a)).findViewById(R.id.imv_service_icon));
        waitFor(() -> "1".equals(((DeliverNoHistory) list(a).getAdapter().getItem(4)).getSigned()));
        assertEquals("1", server.find("deliveries", "inform_id", "1").getString("signed"));
        // a row with a tip opens the disclaimer instead
        click(list(a).getAdapter().getView(0, null, list(a)).findViewById(R.id.imv_service_icon));
        assertEquals(DisclaimerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("0", server.find("deliveries", "inform_id", "5").getString("signed"));
    }

    @Test
    public void guideOverlaysShowOnceAndBackResetsTheFilter() {
        // Clearing the guide preference lets both overlays show.
        app.getSharedPreferences("is_guid", 0).edit().clear().commit();
        DeliverNoActivity a = open();
        View meng = a.findViewById(R.id.rl_pai_meng), xiaofei = a.findViewById(R.id.rl_pai_xiaofei);
        assertEquals(View.VISIBLE, meng.getVisibility());
        click(meng);
        assertEquals(View.GONE, meng.getVisibility());
        // Dismissing the first overlay marks the screen as guided.
        assertTrue(IsGuid.activityIsGuided(a, DeliverNoActivity.class.getName()));
        // Building row 0 is what brings up the second overlay.
        list(a).getAdapter().getView(0, null, list(a));
        assertEquals(View.VISIBLE, xiaofei.getVisibility());
        click(xiaofei);
        // Once that overlay is dismissed, building row 0 again does not bring it back.
        list(a).getAdapter().getView(0, null, list(a));
        assertEquals(View.GONE, xiaofei.getVisibility());

        // A non-default filter is saved first, so the check below shows that back resets it to {0,
        // 0}.
        SkuaidiSpf.setDeliverFilterMenuIndex(a, 1, 2);
        a.back(null);
        assertTrue(a.isFinishing());
        assertArrayEquals(new int[]{0, 0}, SkuaidiSpf.getDeliverFilterMenuIndex(a));
    }

    @Test
    public void anExpiredSessionShowsTheServersMessage() throws Exception {
        // The session saved in login() came from the earlier server, so requests now reach a
        // server that did not issue it, and its reply is shown as a toast.
        StubServer.start();
        Robolectric.buildActivity(DeliverNoActivity.class).setup();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
