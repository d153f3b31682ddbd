/*
 * Drives the internet-call tab of SKuaidiNetCallLogActivity and the
 * SKuaidiDeleteNetCallLogActivity screen under Robolectric. The first test seeds the server's
 * netcalls table and a recording the server can hand out. It then pages the list with pull
 * gestures, makes one refresh fail with a rejected session, and plays a downloaded recording
 * through AudioOnLinePlayService. It also shares and dials a row, and reloads the list when the
 * edit screen returns. The second test stores local call rows for two users and deletes the recent
 * ones for this courier by select-all, single pick and long press.
 */
package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.calllog.CallLogFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.calllog.SKuaidiDeleteNetCallLogActivity;
import com.allanor.skuaidi.activity.calllog.SKuaidiNetCallLogActivity;
import com.allanor.skuaidi.activity.calllog.fragment2.NetCallLogFragment;
import com.allanor.skuaidi.activity.model.SKuaidiNetCallInfo;
import com.allanor.skuaidi.activity.nettelephone.service.UploadNetCallLogService;
import com.allanor.skuaidi.service.AudioOnLinePlayService;
import com.allanor.skuaidi.util.FileUtils;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The internet-call log (in SKuaidiNetCallLogActivity, whose restartCall it calls) and deleting its records. */
@RunWith(RobolectricTestRunner.class)
public class NetCallLogTest {

    /**
     * Down drags 100 to 400 px to refresh; up drags 400 to 100 px to load more. The looper is not
     * idled afterwards, so callers wait on the result.
     */
    private static void pull(PullToRefreshListView lv, boolean down) {
        ListView list = lv.getRefreshableView();
        // Scrolls to the matching end first, because the pull only takes effect when the list
        // cannot scroll further that way.
        while (list.canScrollList(down ? -1 : 1)) {
            list.scrollListBy(down ? -1000 : 1000);
            shadowOf(getMainLooper()).idle();
        }
        long t = SystemClock.uptimeMillis();
        int from = down ? 100 : 400, to = down ? 400 : 100;
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, to, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, to, 0));
    }

    @After
    public void tearDown() {
        // Drops the static SkuaidiNewDB instance so the next test opens a new database.
        freshLocalDatabase();
    }

    @Test
    public void pagesPlaysAndSharesTheCourierInternetCalls() throws Exception {
        StubServer server = login();
        // Kept so the courier can log back in after the rejected-session refresh.
        String session = SkuaidiSpf.getLoginUser().getSession_id();
        // Adds 21 calls, i from 10 to 30, so paging has a second page.
        for (int i = 10; i < 31; i++) {
            server.db.getJSONArray("netcalls").add(new JSONObject().fluentPut("courier", "13800000001").fluentPut("called", "136000000" + i)
                    .fluentPut("create_time", "2024-04-" + i + " 08:00:00"));
        }
        save(SKuaidiNetCallInfo.class, "phoneNumber", "13700000000", "callDate", System.currentTimeMillis(), "userId", "1001");
        String local = FileUtils.toRootPath() + "/netcall/2024/n1.mp3";
        byte[] recording = Files.readAllBytes(Paths.get(audio(local)));
        // The bytes are kept for the server to return; deleting the file makes the play tap
        // download it.
        new File(local).delete(); // not on this phone yet: it is downloaded from the server
        // The server answers only for 2024/n1.mp3 under netcall/ and returns null for any other
        // name.
        server.file("netcall/", name -> "2024/n1.mp3".equals(name) ? recording : null);
        ActivityController<SKuaidiNetCallLogActivity> screen = Robolectric.buildActivity(SKuaidiNetCallLogActivity.class).setup();
        SKuaidiNetCallLogActivity host = screen.get();
        // Switches the host to the internet-call tab; idling lets the fragment swap happen.
        host.findViewById(R.id.rb_net_call_log).performClick();
        shadowOf(getMainLooper()).idle();
        NetCallLogFragment fragment = (NetCallLogFragment) host.getSupportFragmentManager().findFragmentById(R.id.call_log_content);
        PullToRefreshListView lv = fragment.getLv();
        ListView list = lv.getRefreshableView();
        // 22 items are the 20 calls of the first page plus the header and footer pull views.
        waitFor(() -> list.getAdapter().getCount() == 22); // 20 calls between the pull views
        assertEquals(AudioOnLinePlayService.class.getName(), shadowOf(host).getNextStartedService().getComponent().getClassName());
        // After the first page, 20 rows are stored for user 1001, the size of the page, although
        // one was saved before the screen opened.
        assertEquals(20, rows(SKuaidiNetCallInfo.class, "userId = '1001'").size());
        // 01:15 is 75 seconds, the same call as callDuration=75000 in the share text below.
        assertEquals("李女士\n13912345678\n05-03 10:20\n01:15\n", screenText(fragment.getViewByPosition(1, list)));
        assertEquals("13987654321\n05-02 09:00\n00:00\n", screenText(fragment.getViewByPosition(2, list)));

        // a failed refresh keeps the page, so the next pull-up brings page 2
        login("gone");
        pull(lv, true);
        // The refresh fails; the page it had reached is kept.
        waitFor(() -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        login(session);
        pull(lv, false);
        // Page 2 adds 3 calls: 20 + 3 + 2 pull views = 25.
        waitFor(() -> list.getAdapter().getCount() == 25);
        pull(lv, false);
        // Another pull-up finds no further page.
        waitFor(() -> "没有更多记录".equals(ShadowToast.getTextOfLatestToast()));

        // the recording is downloaded, then goes to the player service, whose end resets the row
        ServiceController<AudioOnLinePlayService> player = Robolectric.buildService(AudioOnLinePlayService.class).create();
        pull(lv, true);
        // A refresh goes back to the first page only.
        waitFor(() -> list.getAdapter().getCount() == 22);
        View row = fragment.getViewByPosition(1, list), play = row.findViewById(R.id.iv_play_netcall_audio);
        play.performClick();
        assertEquals(R.drawable.record_stop_small, shadowOf(play.getBackground()).getCreatedFromResId());
        // Each check moves the clock one second, until playback ends and the row shows the play
        // icon again.
        waitFor(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(play.getBackground()).getCreatedFromResId() == R.drawable.record_play_small;
        });
        // The downloaded file holds the 64 bytes served for it.
        assertEquals(64, new File(local).length());

        row.findViewById(R.id.iv_netcall_share).performClick();
        // The share starts a chooser; the text sits in the intent wrapped in EXTRA_INTENT.
        String text = ((Intent) shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("被叫：13912345678\n日期：05-03 10:20\n录音地址：(复制到浏览器打开)http://m.courier.example/help/voice_detail?nickName=王师傅")
                && text.endsWith("&callDuration=75000&downloadUrl=http%3A%2F%2Fupload.courier.example%2Fnetcall%2F2024%2Fn1.mp3"));

        list.performItemClick(row, 1, 1);
        // A row tap first asks to confirm the number; item 0 of the next dialog dials.
        assertEquals("拨打13912345678?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).getText());
        confirm();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("tel:13912345678", shadowOf(host).getNextStartedActivity().getDataString());

        // 编辑 opens the delete screen of this list, which reloads when it returns
        host.findViewById(R.id.bt_title_more).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        assertEquals(SKuaidiDeleteNetCallLogActivity.class.getName(), edit.getComponent().getClassName());
        // Dropping a server call before the result shows the reload comes from the server:
        // position 1 now holds the next call.
        server.db.getJSONArray("netcalls").remove(0);
        shadowOf(host).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> screenText(fragment.getViewByPosition(1, list)).startsWith("13987654321"));
        screen.destroy(); // the list and the player leave the event bus
        player.destroy();
    }

    @Test
    public void deletesTheCourierRecentInternetCalls() throws Exception {
        login();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Three recent calls for user 1001, each 65 s long, which the rows show as 01:05.
            save(SKuaidiNetCallInfo.class, "phoneNumber", "1390000000" + i, "callDate", now - i, "callDuration", 65000, "userId", "1001");
        }
        // Another user's call and a 40-day-old one, neither of which the screen lists: the count
        // reads 3.
        save(SKuaidiNetCallInfo.class, "phoneNumber", "13900000008", "callDate", now, "userId", "1002");
        save(SKuaidiNetCallInfo.class, "phoneNumber", "13900000009", "callDate", now - 40 * DAY, "userId", "1001");
        Activity activity = Robolectric.buildActivity(SKuaidiDeleteNetCallLogActivity.class).setup().get();
        ListView lv = (ListView) activity.findViewById(R.id.call_logs);
        TextView ok = (TextView) activity.findViewById(R.id.log_btn_ok);
        // The first 18 characters cover the number and the duration.
        assertEquals("13900000000\n01:05\n", screenText(lv.getChildAt(0)).substring(0, 18));
        ((CheckBox) activity.findViewById(R.id.select_all)).setChecked(true);
        // setChecked runs the box's listener; idling lets the count update.
        shadowOf(getMainLooper()).idle();
        assertEquals("确定(3/3)", ok.getText());
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        // Unticking one row leaves 2 of 3.
        assertEquals("确定(2/3)", ok.getText());
        ok.performClick();
        confirm();
        // Deleting the two leaves one row and clears the selection.
        assertEquals("删除成功 确定(0/1)", ShadowToast.getTextOfLatestToast() + " " + ok.getText());
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirm();
        // The list is empty, and the database keeps only the other user's call and the old one.
        assertEquals("0 2", lv.getAdapter().getCount() + " " + rows(SKuaidiNetCallInfo.class, "1 = 1").size());
        // the upload service, restarted by the system after it was killed, gets no intent
        Robolectric.buildService(UploadNetCallLogService.class).create().get().onStartCommand(null, 0, 1);
        activity.findViewById(R.id.iv_title_back).performClick();
        // Going back reports RESULT_OK so the host list reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
