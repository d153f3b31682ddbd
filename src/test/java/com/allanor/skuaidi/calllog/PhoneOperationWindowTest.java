package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.calllog.CallLogFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MessageInfo;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.manager.PhoneOperationWindowManager;
import com.allanor.skuaidi.recorder.CallManager;

import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The floating window of a recorded call (CallManager holds the call): history, timer, then 揽件, 派件 or giving up the recording. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOperationWindowTest {
    private static final String PHONE = "13655556666";
    private final SkuaidiNewDB newDB = SkuaidiNewDB.getInstance(); // it outlives a test
    private StubServer server;
    private CustomerCallLog log;

    @Before
    public void setUp() throws Exception {
        server = login();
        log = save(CustomerCallLog.class, "callNum", PHONE, "recordingFilePath", "/r.mp3");
        MyCustom custom = new MyCustom();
        custom.setName("李女士");
        custom.setPhone(PHONE);
        custom.setAddress("浦东新区1号");
        Object[] call = {"callType", 1, "customer", custom, "customerCallLogCache", log, "recordingCache",
                save(CallRecordingMp3.class, "callId", log.getId(), "title", "r.mp3", "url", "/r.mp3", "phoneNum", PHONE, "duration", 9)};
        for (int i = 0; i < call.length; i += 2) {
            ReflectionHelpers.setField(CallManager.getInstanse(), (String) call[i], call[i + 1]);
        }
    }

    private static View view(int id) {
        return PhoneOperationWindowManager.getPhoneOperationView().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void record() {
        PhoneOperationWindowManager.recording();
        shadowOf(getMainLooper()).idle();
    }

    private CustomerCallLog stored() {
        return rows(CustomerCallLog.class, "id = " + log.getId()).get(0);
    }

    /** Stops the window's timers, so that their ticks do not land in the next test. */
    @After
    public void tearDown() throws InterruptedException {
        Timer ticks = ReflectionHelpers.getStaticField(PhoneOperationWindowManager.class, "timer");
        if (ticks != null) {
            ticks.cancel();
        }
        PhoneOperationWindowManager.removeWindow();
        Thread.sleep(1100); // the close timer's next tick finds the window gone and stops
        shadowOf(getMainLooper()).idle();
        freshLocalDatabase();
    }

    @Test
    public void showsTheCallTimesItAndMarksAnOrder() {
        Order order = new Order();
        order.setId("1");
        order.setPhone(PHONE);
        newDB.syncOrderList(Collections.singletonList(order));
        MessageInfo message = new MessageInfo();
        message.setPhone_num(PHONE);
        newDB.insertMessage1(message);
        record();
        assertEquals("李女士 浦东新区1号 1个历史订单，1个历史留言 录音中...", text(R.id.incomming_call_name) + " " + text(R.id.incomming_call_number)
                + " " + text(R.id.incomming_call_address) + " " + text(R.id.recording_text));
        waitFor(() -> text(R.id.window_recording_duraiton).matches("00:00:0[1-9]"));
        PhoneOperationWindowManager.stopRecording("r.mp3");
        assertEquals("揽件 派件 " + PHONE, text(R.id.add_order_from_window) + " " + text(R.id.add_message_from_window) + " " + text(R.id.recording_text));
        view(R.id.window_left_btn).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject taken = last(server.db.getJSONArray("orders"));
        assertEquals("李女士 r.mp3", taken.getString("senderName") + " " + taken.getString("voiceName"));
        assertEquals(taken.getString("orderNumber"), rows(CallRecordingMp3.class, "callId = " + log.getId()).get(0).getOrderNum());
        assertEquals(1, stored().getIsCanAddOrder());
        assertFalse(PhoneOperationWindowManager.isPhoneWindowShowing());
    }

    @Test
    public void marksAMessageGivesTheRecordingUpOrKeepsAnOrderOffline() {
        int messages = newDB.selectMessageCountByUserPhone(PHONE);
        record();
        PhoneOperationWindowManager.stopRecording("r.mp3");
        view(R.id.window_right_btn).performClick();
        waitFor(() -> !PhoneOperationWindowManager.isPhoneWindowShowing());
        JSONObject liuyan = server.db.getJSONArray("liuyan").getJSONObject(0);
        assertEquals("/r.mp3 9", liuyan.getString("content") + " " + liuyan.getString("voice_length"));
        assertEquals(messages + 1, newDB.selectMessageCountByUserPhone(PHONE));
        assertEquals(1, stored().getIsCanAddMSG());

        record();
        PhoneOperationWindowManager.stopRecording("r.mp3");
        view(R.id.tv_giveup_record).performClick();
        assertTrue(rows(CallRecordingMp3.class, "title = 'r.mp3'").isEmpty());
        assertEquals("", ReflectionHelpers.getField(stored(), "recordingFilePath"));
        view(R.id.click_dismiss).performClick();
        assertFalse(PhoneOperationWindowManager.isWindowShowing());

        // with no recording and no network, the order waits in the upload cache
        ReflectionHelpers.setField(CallManager.getInstanse(), "recordingCache", null);
        network(-1);
        record();
        PhoneOperationWindowManager.stopRecording("r.mp3");
        view(R.id.window_left_btn).performClick();
        assertEquals("当前为无网状态，当联网后才可查看揽件信息", ShadowToast.getTextOfLatestToast());
        List<Order> cached = newDB.queryUploadOrderCache();
        assertEquals(PHONE + " ", cached.get(cached.size() - 1).getPhone() + " " + cached.get(cached.size() - 1).getVoice_name());
    }
}
