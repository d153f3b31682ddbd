/*
 * Robolectric tests drive the complaint list and complaint detail screens against a stub HTTP
 * server that is started fresh before each test, with a courier login saved into preferences
 * first. Rows are read by asking the list adapter for views, pulls are simulated with raw touch
 * events, and results are polled with waitFor because replies arrive off the main thread. The
 * server's db JSON serves as seeded data, as the place where deletions are checked, and as the
 * place where changes are injected between requests. Network errors are forced by pointing the
 * "skuaidi.server" system property at an unreachable address and then restoring server.url().
 */
package com.allanor.skuaidi.activity;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.view.PullToRefreshView;
import com.allanor.skuaidi.entry.ComplainInfo;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The complaint list (ComplainCenterActivity) and complaint detail (ComplainSameOrderActivity). */
@RunWith(RobolectricTestRunner.class)
public class ComplainTest {

    /**
     * Reassigned in login() before every test, so each test works on its own server and its own
     * db.
     */
    private StubServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void login() throws Exception {
        // The value server.login returns is stored with the courier's details, including brand
        // "sto", which the detail test later relies on for the header drawable.
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(app, server.login("13800000001"), "13800000001", "", "sto", "浦东网点", "201", "王师傅",
                "1001", "123456", true);
    }

    private static ListView list(ComplainCenterActivity activity) {
        return activity.findViewById(R.id.lv_exception_list);
    }

    /**
     * Builds a fresh row with a null convertView, so its text reflects the adapter's current data
     * even without a layout pass.
     */
    private static View row(ComplainCenterActivity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    /**
     * DOWN and UP share one timestamp and differ only in Y. fromY greater than toY drags upward,
     * which is used for load-more. fromY less than toY drags downward, which is used for refresh.
     * Idling the looper for a second lets delayed callbacks run.
     */
    private static void pull(ComplainCenterActivity activity, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        PullToRefreshView pull = activity.findViewById(R.id.pull_refresh_view);
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, toY, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void complaintsAreListedOpenedDeletedAndBackGoesToTheBusinessTab() {
        ComplainCenterActivity activity = Robolectric.buildActivity(ComplainCenterActivity.class).setup().get();
        assertEquals("投诉中心", ((TextView) activity.findViewById(R.id.tv_title_des)).getText().toString());
        // Polls until both seeded complaints have arrived; the newer one, dated 2025-12-16, is
        // listed first.
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals("运单号：268800005678\n未处理\n包装破损\n2025-12-16 14:00:00\n", screenText(row(activity, 0)));
        assertEquals("运单号：268800001234\n已处理\n快件延误三天未送达\n2025-12-15 10:20:30\n", screenText(row(activity, 1)));

        // Position 1 with id 1 selects the second row, complaint 201, which is the handled one.
        list(activity).performItemClick(row(activity, 1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplainSameOrderActivity.class.getName(), detail.getComponent().getClassName());
        // The extras are joined into one string, so a failure shows every value at once.
        assertEquals("201 268800001234 true 快件延误三天未送达", detail.getStringExtra("complainid") + " " + detail.getStringExtra("deliverno")
                + " " + detail.getBooleanExtra("FlagIsRun", false) + " " + ((ComplainInfo) detail.getSerializableExtra("complaininfo")).getContent());

        // An upward drag with only two complaints on the server finds no further page and shows
        // the toast.
        pull(activity, 400, 100);
        assertEquals("已加载全部数据", ShadowToast.getTextOfLatestToast());

        // bt_title_more is clicked twice per pass: the first click shows checkboxes, and the
        // second click deletes the checked row. The loop runs with left = 1 and then left = 0,
        // removing row 0 each time.
        View delete = activity.findViewById(R.id.bt_title_more);
        for (int left = 1; left >= 0; left--) {
            delete.performClick();
            View row = row(activity, 0);
            assertEquals(View.VISIBLE, row.findViewById(R.id.cb_complain).getVisibility());
            row.findViewById(R.id.cb_complain).performClick();
            shadowOf(getMainLooper()).idle();
            // After the checkbox tap and a looper idle, the counter reads one selected.
            assertEquals("已选择1个", ((TextView) activity.findViewById(R.id.tv_select_num)).getText().toString());
            delete.performClick();
            // Copied because the lambda below needs an effectively final value.
            int remaining = left;
            // Both the adapter and the server's db must shrink, which proves the deletion reached
            // the server.
            waitFor(() -> list(activity).getAdapter().getCount() == remaining && server.db.getJSONArray("complains").size() == remaining);
        }
        // Once the last complaint is gone, the empty list is reported with this toast.
        assertEquals("无投诉信息", ShadowToast.getTextOfLatestToast());

        // With isActive false, back starts MainActivity with tabid 2 instead of broadcasting.
        MainActivity.isActive = false;
        activity.back(null);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName() + " 2", main.getComponent().getClassName() + " " + main.getIntExtra("tabid", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndReloadFetches() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so it can be restored before the reload tap.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the screen shows the no-network view and hides the pull view.
        shadowOf(cm).setActiveNetworkInfo(null);
        ComplainCenterActivity activity = Robolectric.buildActivity(ComplainCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exception_nonet).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pull_refresh_view).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.tv_net_reload).performClick();
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.exception_nonet).getVisibility());

        // With isActive true, the back key sends a broadcast carrying tabid 2 instead of starting
        // MainActivity. The static flag is reset at the end so it does not carry into later tests
        // in the same JVM.
        MainActivity.isActive = true;
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("back_to_main_with_tab 2", broadcast.getAction() + " " + broadcast.getIntExtra("tabid", -1));
        assertTrue(activity.isFinishing());
        MainActivity.isActive = false;
    }

    @Test
    public void aNetworkErrorEndsThePullSoTheNextOneReloads() {
        ComplainCenterActivity activity = Robolectric.buildActivity(ComplainCenterActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter().getCount() == 2);
        // Port 1 on localhost refuses the connection, so the refresh fails.
        System.setProperty("skuaidi.server", "http://127.0.0.1:1");
        pull(activity, 100, 400);
        waitFor(() -> "对不起,网络发生异常!".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("skuaidi.server", server.url());
        // Removing a complaint only after restoring the server means that a count of 1 proves the
        // second pull made a new request, so the failed pull did not leave the refresh stuck.
        server.db.getJSONArray("complains").remove(0);
        pull(activity, 100, 400);
        waitFor(() -> list(activity).getAdapter().getCount() == 1);
    }

    private ComplainSameOrderActivity detail(String id, String deliverNo) {
        return Robolectric.buildActivity(ComplainSameOrderActivity.class, new Intent(app, ComplainSameOrderActivity.class)
                .putExtra("complainid", id).putExtra("deliverno", deliverNo)).setup().get();
    }

    @Test
    public void complaintDetailShowsTimesPhotoPhoneAndResult() {
        // Setting dealTime to now makes the screen show 今天 with the time. substring(10, 16) takes
        // the characters from the space before the hour through the minutes; for example,
        // "2025-12-20 09:05:33" gives " 09:05".
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        server.find("complains", "complainId", "201").put("dealTime", today);
        ComplainSameOrderActivity handled = detail("201", "268800001234");
        waitFor(() -> handled.findViewById(R.id.ll_complain_detail).getVisibility() == View.VISIBLE);
        // The whole window's text is compared after removing the back button's label.
        assertEquals("运单号：268800001234\n2025-12-15 10:20\n快件延误三天未送达\n联系电话：13900000002\n浦东网点\n今天 "
                + today.substring(10, 16) + "\n已处理：已联系客户，当天送达\n", screenText(handled.getWindow().getDecorView()).replace("返回\n", ""));
        assertEquals(View.VISIBLE, handled.findViewById(R.id.imv_proof).getVisibility());
        assertEquals(R.drawable.express_head_sto,
                shadowOf(handled.findViewById(R.id.imv_receive_header).getBackground()).getCreatedFromResId());

        // Complaint 202 is unhandled, so the deal result and the proof photo stay hidden.
        ComplainSameOrderActivity open = detail("202", "268800005678");
        waitFor(() -> open.findViewById(R.id.ll_complain_detail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, open.findViewById(R.id.rl_deal_result).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.imv_proof).getVisibility());
        open.back(null);
        assertEquals(ComplainCenterActivity.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());

        // An id the server does not hold produces this toast.
        detail("999", "1");
        waitFor(() -> "投诉不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
