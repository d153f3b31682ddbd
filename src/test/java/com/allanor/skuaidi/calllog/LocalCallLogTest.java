/*
 * Drives the local call log screen and the two screens its title menu opens (deleting records,
 * backing recordings up) through Robolectric, with a StubServer and the local databases. setUp
 * stores four calls from today, each with a playable recording file and a recording row, plus one
 * call two days back that matches a stored customer and one 40 days back. Each test opens a
 * screen, taps rows, buttons, popups and dialogs, and idles the main looper after each tap. It
 * then checks toasts, started intents, server tables, stored rows and files on disk. tearDown
 * drops the static SkuaidiNewDB instance after every test.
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
import android.net.ConnectivityManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.DeleteCallLogsActivity;
import com.allanor.skuaidi.activity.adapter.CallLogsAdapter;
import com.allanor.skuaidi.activity.calllog.SKuaidiNetCallLogActivity;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.cloud.activity.CallLogCloudActivity;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

/** The local call log (in SKuaidiNetCallLogActivity), and the screens its menu opens to delete records or back their recordings up. */
@RunWith(RobolectricTestRunner.class)
public class LocalCallLogTest {
    /**
     * Taken when the test object is built, before setUp runs; tearDown clears the static instance
     * it came from.
     */
    private final SkuaidiNewDB newDB = SkuaidiNewDB.getInstance(); // it outlives a test
    private StubServer server;
    /**
     * logs[i] and files[i] belong together: files[i] is the recording stored for logs[i].
     */
    private final CustomerCallLog[] logs = new CustomerCallLog[4];
    private final String[] files = new String[4];
    /**
     * The two-day-old call whose number matches the customer stored in setUp, so its row shows a
     * name and its pickup order takes the stored address.
     */
    private CustomerCallLog b;
    private Activity activity;
    /**
     * Set by whichever open overload ran last; ok is set only by the overload that takes a screen
     * class.
     */
    private ListView lv;
    private TextView ok;

    @Before
    public void setUp() throws Exception {
        server = login();
        // callDate is now minus i seconds, so logs[0] is newest and the four keep their order at
        // the top of the list.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 4; i++) { // the last one is backed up already
            // type is (i + 1) % 2, giving 1, 0, 1, 0; isUploaded is i / 3, giving 0, 0, 0, 1, so
            // only logs[3] counts as backed up.
            logs[i] = save(CustomerCallLog.class, "callDate", now - i * 1000, "callNum", i == 0 ? "02160001111" : "1391234000" + i,
                    "type", (i + 1) % 2, "isUploaded", i / 3);
            files[i] = audio("rec/" + i + ".mp3");
            // The duration is 10 + i, so logs[1]'s recording reports 11, the sound_len checked in
            // the backup test.
            save(CallRecordingMp3.class, "callId", logs[i].getId(), "title", i + ".mp3", "url", files[i], "duration", 10 + i);
        }
        b = save(CustomerCallLog.class, "callDate", now - 2 * DAY, "customerName", "李女士", "callNum", "13912345678");
        // Too old to be listed: the log shows five rows, the four from today and b.
        save(CustomerCallLog.class, "callDate", now - 40 * DAY, "customerName", "老客户", "callNum", "13900000000");
        // Same name and phone as b, so the pickup order made from b's row carries this address.
        MyCustom custom = new MyCustom();
        custom.setName("李女士");
        custom.setPhone("13912345678");
        custom.setAddress("浦东新区1号");
        newDB.insertCustomer(custom);
    }

    private void open() {
        // setup() takes the activity through create, start and resume; the list lives inside the
        // fragment placed in call_log_content.
        activity = Robolectric.buildActivity(SKuaidiNetCallLogActivity.class).setup().get();
        lv = (ListView) ((SKuaidiNetCallLogActivity) activity).getSupportFragmentManager().findFragmentById(R.id.call_log_content).getView().findViewById(R.id.call_logs);
    }

    private View row(int i, int id) {
        // Builds a new row view with no view to reuse, so each call inflates and binds afresh; id
        // 0 returns the whole row.
        View row = lv.getAdapter().getView(i, null, lv);
        return id == 0 ? row : row.findViewById(id);
    }

    private int icon(int i) {
        // The drawable resource the play button's background came from, which tells
        // record_play_small from record_stop_small.
        return shadowOf(row(i, R.id.iv_play_radio_new).getBackground()).getCreatedFromResId();
    }

    /** row -1: the host screen */
    private void click(int i, int id) {
        (i < 0 ? activity.findViewById(id) : row(i, id)).performClick();
        // Idling runs whatever the tap posted to the main thread before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    private static CustomerCallLog stored(CustomerCallLog log) {
        // Reads the row again by id, so asserts see what the database holds rather than the object
        // saved in setUp.
        return rows(CustomerCallLog.class, "id = " + log.getId()).get(0);
    }

    @After
    public void tearDown() {
        freshLocalDatabase();
    }

    @Test
    public void listsRecentCallsToPlayMarkCallBackAndDelete() {
        open();
        // Four calls from today plus b.
        assertEquals(5, lv.getAdapter().getCount());
        // Row 0 shows the number, today's time and both mark buttons.
        assertTrue(screenText(row(0, 0)).matches("02160001111\n今天 \\d\\d:\\d\\d\n揽件\n派件\n"));
        assertTrue(screenText(row(4, 0)).startsWith("李女士\n13912345678\n"));
        // b has no recording row, so its play button is hidden.
        assertEquals(View.INVISIBLE, row(4, R.id.iv_play_radio_new).getVisibility());
        View play = row(0, R.id.iv_play_radio_new);
        play.performClick();
        assertEquals(R.drawable.record_stop_small, shadowOf(play.getBackground()).getCreatedFromResId());
        // a recording that cannot be read says so and leaves nothing playing, as a stop does
        ShadowMediaPlayer.addException(DataSource.toDataSource(files[1]), new IOException());
        // files[1] was set to throw on load, so tapping it toasts and row 0, which was playing, is
        // back to the play icon.
        click(1, R.id.iv_play_radio_new);
        assertEquals("录音无法播放 " + R.drawable.record_play_small, ShadowToast.getTextOfLatestToast() + " " + icon(0));
        // Starting row 2 and then calling stopPlayRecording must also leave the play icon.
        click(2, R.id.iv_play_radio_new);
        ((CallLogsAdapter) lv.getAdapter()).stopPlayRecording();
        assertEquals(R.drawable.record_play_small, icon(2));

        // 揽件: an order for the stored customer, then one naming the recording, which gets the order number
        click(4, R.id.mark_lanPiece_new);
        // The server answers on another thread; waitFor keeps the looper running until the toast
        // arrives.
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = last(server.db.getJSONArray("orders"));
        // The order number is TK plus the count of orders as eight digits: with three orders it
        // reads TK00000003.
        assertEquals(String.format("TK%08d", server.db.getJSONArray("orders").size()) + " 李女士 13912345678 浦东新区1号", order.getString("orderNumber") + " " + order.getString("senderName")
                + " " + order.getString("senderPhone") + " " + order.getString("senderAddress"));
        // b is flagged as ordered and its pickup button stops taking clicks.
        assertEquals(1, stored(b).getIsCanAddOrder());
        assertFalse(row(4, R.id.mark_lanPiece_new).isClickable());
        click(0, R.id.mark_lanPiece_new);
        // Marking the call with a recording ties that recording row to the new order's number.
        waitFor(() -> last(server.db.getJSONArray("orders")).getString("orderNumber").equals(rows(CallRecordingMp3.class, "callId = " + logs[0].getId()).get(0).getOrderNum()));
        assertEquals("0.mp3", last(server.db.getJSONArray("orders")).getString("voiceName"));

        // 派件: the recording as a message, on the server and here
        int messages = newDB.selectMessageCountByUserPhone("02160001111");
        // Marking a delivery sends the recording as a message; the server keeps it in liuyan,
        // which stays null until the first message arrives.
        click(0, R.id.mark_piePiece_new);
        waitFor(() -> server.db.getJSONArray("liuyan") != null);
        // The message content is the local file path.
        assertEquals(files[0], server.db.getJSONArray("liuyan").getJSONObject(0).getString("content"));
        assertEquals(messages + 1, newDB.selectMessageCountByUserPhone("02160001111"));
        assertEquals(1, stored(logs[0]).getIsCanAddMSG());

        // a tap on a row calls that row's own number, not the last one drawn
        View call = row(0, R.id.call_logs_item_bg);
        // Row 1 is drawn between taking row 0's view and tapping it, so the dial has to use the
        // number bound to row 0.
        row(1, 0);
        call.performClick();
        // Item 0 of the list dialog is the choice that dials.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("tel:02160001111", shadowOf(activity).getNextStartedActivity().getDataString());

        // a long press deletes the call, its recording and the file
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirm();
        // After the delete, the toast and the list count are checked together: five rows become
        // four.
        assertEquals("删除成功 4", ShadowToast.getTextOfLatestToast() + " " + lv.getAdapter().getCount());
        assertTrue(rows(CustomerCallLog.class, "id = " + logs[0].getId()).isEmpty() && rows(CallRecordingMp3.class, "title = '0.mp3'").isEmpty());
        assertFalse(new File(files[0]).exists());
    }

    private String started() {
        // getNextStartedActivity takes the intent off the queue, so each call reports only a new
        // start; "type" is used when present, otherwise "parameters".
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName() + " " + intent.getExtras().get(intent.hasExtra("type") ? "type" : "parameters");
    }

    private String menu(int item) {
        // Opens the title popup, taps its item-th entry and reports what was started.
        click(-1, R.id.bt_title_more_iv);
        ((ViewGroup) shadowOf(SKuaidiApplication.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
        return started();
    }

    @Test
    public void menuOpensCloudDeleteAndHelpAndTheListReloadedAfterAnEditKeepsItsRowActions() {
        open();
        assertEquals(".cloud.activity.CallLogCloudActivity uploadCloud", menu(0));
        assertEquals(".activity.DeleteCallLogsActivity delete", menu(1));
        assertEquals(".web.view.WebLoadView [http://m.courier-help.example/help/kdy_cloud.html, 快递员云帮助]", menu(2));
        // This button opens the dialer rather than calling a number.
        click(-1, R.id.tv_go_call);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        // With logs[3] uploaded since setUp, these updates leave every stored call with a
        // recording uploaded.
        for (int i = 0; i < 3; i++) {
            CustomerCallLog uploaded = stored(logs[i]);
            uploaded.setIsUploaded(1);
            FinalDBHelper.getInstance().getFinalDB().update(uploaded);
        }
        click(-1, R.id.bt_title_more); // 编辑
        // Peeked, not taken, so started() can still check it and receiveResult can hand it back.
        Intent edit = shadowOf(activity).peekNextStartedActivity();
        assertEquals(".activity.DeleteCallLogsActivity delete", started());
        // RESULT_OK from the edit screen makes the list reload.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        // Nothing is left to back up, so the backup entry starts no screen and toasts instead.
        assertNull(menu(0));
        assertEquals("您当前的本地录音已全部上传云端，无需备份", ShadowToast.getTextOfLatestToast());

        // offline, 揽件 keeps the order to upload later; 派件 waits for the network
        network(-1);
        click(4, R.id.mark_lanPiece_new);
        assertEquals("当前为无网状态，当联网后才可查看揽件信息", ShadowToast.getTextOfLatestToast());
        // The offline order goes to the upload cache, and b is still flagged as ordered.
        List<Order> cached = newDB.queryUploadOrderCache();
        assertEquals("13912345678", cached.get(cached.size() - 1).getPhone());
        assertEquals(1, stored(b).getIsCanAddOrder());
        click(0, R.id.mark_piePiece_new);
        assertEquals("无网络连接，联网后即可标记派件", ShadowToast.getTextOfLatestToast());
        click(4, R.id.call_logs_item_bg);
        // Tapping b's row, which shows a name, still titles the dial dialog with the number.
        assertEquals("13912345678", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    private String open(Class<? extends Activity> screen, String type) {
        // The "type" extra picks the mode; the returned title and button text let a test check
        // both in one assert.
        activity = Robolectric.buildActivity(screen, new Intent().putExtra("type", type)).setup().get();
        lv = (ListView) activity.findViewById(R.id.call_logs);
        ok = (TextView) activity.findViewById(R.id.log_btn_ok);
        return ((TextView) activity.findViewById(R.id.tv_title_des)).getText() + " " + ok.getText();
    }

    private void select(int position) {
        // A click on a freshly built row toggles that position's selection.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    @Test
    public void selectsAndDeletesRecordsWithTheirRecordings() {
        assertEquals("删除记录 确定(0/5)", open(DeleteCallLogsActivity.class, "delete"));
        select(1);
        assertEquals("确定(1/5)", ok.getText());
        // Select-all ticks every row; a second tap clears them all, including the row picked
        // before.
        activity.findViewById(R.id.select_all).performClick();
        assertEquals("确定(5/5)", ok.getText());
        activity.findViewById(R.id.select_all).performClick();
        assertEquals("确定(0/5)", ok.getText());

        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        confirm();
        // Deleting row 0 this way leaves four rows and clears the selection.
        assertEquals("删除成功 确定(0/4)", ShadowToast.getTextOfLatestToast() + " " + ok.getText());
        assertFalse(new File(files[0]).exists());
        // After that delete, positions 0 and 1 are logs[1] and logs[2].
        select(0);
        select(1);
        ok.performClick();
        confirm();
        assertEquals("删除成功 确定(0/2)", ShadowToast.getTextOfLatestToast() + " " + ok.getText());
        // Left in the database: logs[3], b and the 40-day call (3 calls), and only logs[3]'s
        // recording (1).
        assertEquals("3 1", rows(CustomerCallLog.class, "1 = 1").size() + " " + rows(CallRecordingMp3.class, "1 = 1").size());
        assertFalse(new File(files[1]).exists() || new File(files[2]).exists());

        activity.findViewById(R.id.iv_title_back).performClick();
        // Going back reports RESULT_OK so the log behind it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backsUpTheSelectedRecordingsOneBatchAfterAnother() {
        // The cloud already holds 2.mp3 for this courier.
        server.db.put("sound_records", new JSONArray().fluentAdd(new JSONObject().fluentPut("courier", "13800000001").fluentPut("file", "2.mp3")));
        // Three rows, logs[0] to logs[2]; logs[3] was marked uploaded in setUp.
        assertEquals("快递员云 确定(0/3)", open(CallLogCloudActivity.class, "uploadCloud"));
        ok.performClick();
        assertEquals("请先选择您需要备份的录音", ShadowToast.getTextOfLatestToast());

        // on mobile data, after a warning: a failed batch ends with its rows unticked and still in the list
        String session = SkuaidiSpf.getLoginUser().getSession_id();
        // A session the server rejects, so the batch fails; the real one is kept to log back in.
        login("gone");
        // On mobile data a warning dialog comes first, which is why confirm runs twice.
        network(ConnectivityManager.TYPE_MOBILE);
        select(0);
        ok.performClick();
        confirm();
        confirm();
        waitFor(() -> "登录超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The failed batch leaves all three rows listed and unticked.
        assertEquals("3 确定(0/3) false", lv.getAdapter().getCount() + " " + ok.getText() + " " + ((CheckBox) lv.getAdapter().getView(0, null, lv).findViewById(R.id.delete_list_item_new)).isChecked());

        // on Wi-Fi: the failed one and an outgoing call go up and leave this phone, with the one the cloud already has
        login(session);
        network(ConnectivityManager.TYPE_WIFI);
        select(0);
        select(1);
        select(2);
        ok.performClick();
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_checkbox)).setChecked(true);
        confirm();
        // The screen finishes once the last batch is done.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONObject record = last(server.db.getJSONArray("sound_records"));
        // type 0 for logs[1] is sent as "out", sound_len 11 is 10 + 1 from setUp, and the data
        // decodes to the 64 bytes that audio() writes.
        assertEquals("1.mp3 out 13912340001 11 64", record.getString("file") + " " + record.getString("type") + " " + record.getString("phone")
                + " " + record.getString("sound_len") + " " + Base64.decode(record.getString("data"), Base64.DEFAULT).length);
        // logs[2], whose file the cloud already had, is marked uploaded as well.
        assertEquals("1 1 1", stored(logs[0]).getIsUploaded() + " " + stored(logs[1]).getIsUploaded() + " " + stored(logs[2]).getIsUploaded());
        assertTrue(rows(CallRecordingMp3.class, "callId = " + logs[1].getId()).isEmpty());
        assertFalse(new File(files[1]).exists());
    }
}
