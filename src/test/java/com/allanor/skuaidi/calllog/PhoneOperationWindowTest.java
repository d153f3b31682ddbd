package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.calllog.CallLogFixture.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.activity.view.PhoneOperationView;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MessageInfo;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.manager.PhoneOperationWindowManager;
import com.allanor.skuaidi.recorder.CallManager;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.util.Collections;

import net.tsz.afinal.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The floating window of a recorded call: history, timer, then 揽件, 派件 or giving the recording up. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOperationWindowTest {
    private static final String PHONE = "13655556666";
    private StubServer server;
    private FinalDb db;
    private CustomerCallLog log;
    private CallRecordingMp3 mp3;

    @Before
    public void setUp() throws Exception {
        server = CallLogFixture.login();
        db = FinalDBHelper.getInstanse().getFinalDB();
        log = save(CustomerCallLog.class, "callDate", System.currentTimeMillis(), "callNum", PHONE, "recordingFilePath", "/r.mp3");
        mp3 = save(CallRecordingMp3.class, "callId", log.getId(), "title", "r.mp3", "url", "/r.mp3", "phoneNum", PHONE, "duration", 9);
        MyCustom custom = new MyCustom();
        custom.setName("李女士");
        custom.setPhone(PHONE);
        custom.setAddress("浦东新区1号");
        CallManager calls = CallManager.getInstanse();
        ReflectionHelpers.setField(calls, "callType", 1);
        ReflectionHelpers.setField(calls, "customer", custom);
        ReflectionHelpers.setField(calls, "customerCallLogCache", log);
        ReflectionHelpers.setField(calls, "recordingCache", mp3);
    }

    private static View view(int id) {
        return PhoneOperationWindowManager.getPhoneOperationView().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static void recordAndStop() {
        PhoneOperationWindowManager.recording();
        shadowOf(getMainLooper()).idle();
        PhoneOperationWindowManager.stopRecording("r.mp3");
    }

    private CustomerCallLog stored() {
        return db.findAllByWhere(CustomerCallLog.class, "id = " + log.getId()).get(0);
    }

    @Test
    public void showsTheCallTimesItAndMarksAnOrder() {
        Order order = new Order();
        order.setId("1");
        order.setPhone(PHONE);
        SkuaidiNewDB.getInstance().syncOrderList(Collections.singletonList(order));
        MessageInfo message = new MessageInfo();
        message.setPhone_num(PHONE);
        SkuaidiNewDB.getInstance().insertMessage1(message);

        PhoneOperationWindowManager.recording();
        shadowOf(getMainLooper()).idle();
        assertTrue(PhoneOperationWindowManager.isPhoneWindowShowing());
        assertEquals("李女士 浦东新区1号 1个历史订单，1个历史留言 录音中...", text(R.id.incomming_call_name) + " " + text(R.id.incomming_call_number)
                + " " + text(R.id.incomming_call_address) + " " + text(R.id.recording_text));
        Spanned history = (Spanned) ((TextView) view(R.id.incomming_call_address)).getText();
        assertEquals(2, history.getSpans(0, history.length(), ForegroundColorSpan.class).length);
        waitFor(() -> text(R.id.window_recording_duraiton).matches("00:00:0[1-9]"));

        // dragging moves the window and keeps its height
        PhoneOperationView window = PhoneOperationWindowManager.getPhoneOperationView();
        long t = SystemClock.uptimeMillis();
        window.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        window.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 150, 0));
        int y = SkuaidiSpf.getPhoneWindowY();
        window.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 250, 0));
        assertEquals(y + 100, SkuaidiSpf.getPhoneWindowY());

        PhoneOperationWindowManager.stopRecording("r.mp3");
        assertEquals("揽件 派件 " + PHONE, text(R.id.add_order_from_window) + " " + text(R.id.add_message_from_window) + " " + text(R.id.recording_text));
        assertEquals(View.VISIBLE, view(R.id.window_bottom_button).getVisibility());
        view(R.id.window_left_btn).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("李女士 r.mp3", server.db.getJSONArray("orders").getJSONObject(0).getString("senderName") + " "
                + server.db.getJSONArray("orders").getJSONObject(0).getString("voiceName"));
        assertEquals("TK00000001", db.findAllByWhere(CallRecordingMp3.class, "callId = " + log.getId()).get(0).getOrderNum());
        assertEquals(1, stored().getIsCanAddOrder());
        assertFalse(PhoneOperationWindowManager.isPhoneWindowShowing());
    }

    @Test
    public void marksAMessageGivesTheRecordingUpOrKeepsAnOrderOffline() {
        int messages = SkuaidiNewDB.getInstance().selectMessageCountByUserPhone(PHONE); // the local database outlives a test
        recordAndStop();
        view(R.id.window_right_btn).performClick();
        waitFor(() -> !PhoneOperationWindowManager.isPhoneWindowShowing());
        assertEquals("/r.mp3 9", server.db.getJSONArray("liuyan").getJSONObject(0).getString("content") + " "
                + server.db.getJSONArray("liuyan").getJSONObject(0).getString("voice_length"));
        assertEquals(messages + 1, SkuaidiNewDB.getInstance().selectMessageCountByUserPhone(PHONE));
        assertEquals(1, stored().getIsCanAddMSG());

        recordAndStop();
        view(R.id.tv_giveup_record).performClick();
        assertTrue(db.findAllByWhere(CallRecordingMp3.class, "title = 'r.mp3'").isEmpty());
        assertEquals("", ReflectionHelpers.getField(stored(), "recordingFilePath"));
        view(R.id.click_dismiss).performClick();
        assertFalse(PhoneOperationWindowManager.isWindowShowing());

        // with no recording and no network the order waits in the upload cache
        ReflectionHelpers.setField(CallManager.getInstanse(), "recordingCache", null);
        CallLogFixture.network(-1);
        recordAndStop();
        view(R.id.window_left_btn).performClick();
        assertEquals("当前为无网状态，当联网后才可查看揽件信息", ShadowToast.getTextOfLatestToast());
        Order cached = SkuaidiNewDB.getInstance().queryUploadOrderCache().get(SkuaidiNewDB.getInstance().queryUploadOrderCache().size() - 1);
        assertEquals(PHONE + " ", cached.getPhone() + " " + cached.getVoice_name());
    }
}
