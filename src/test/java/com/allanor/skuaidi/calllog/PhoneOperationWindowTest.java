/*
 * Drives the floating call window through phone-state broadcasts, with a logged-in server from the
 * fixture's login() and one stored customer for PHONE. Each test sends RINGING, OFFHOOK and IDLE
 * through call(). Each call flushes the main looper, so the receivers have run before the test
 * checks the window's views, the latest toast, the server's orders and the last stored
 * CustomerCallLog row. The window manager keeps its timer in a static field, so tearDown must
 * cancel that timer and remove the window before the local database is reset.
 */
package com.allanor.skuaidi.calllog;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static com.allanor.skuaidi.calllog.CallLogFixture.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.FunctionalSwitchActivity;
import com.allanor.skuaidi.activity.model.CustomerCallLog;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MessageInfo;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.manager.PhoneOperationWindowManager;

import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The floating window that the phone's call-state broadcasts open: the caller and history, a timer, then 揽件 or 派件. */
@RunWith(RobolectricTestRunner.class)
public class PhoneOperationWindowTest {
    private static final String PHONE = "13655556666";
    private final SkuaidiNewDB newDB = SkuaidiNewDB.getInstance(); // it outlives a test
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The returned server records the orders the window posts; the first test reads them back
        // through server.db.
        server = login();
        MyCustom custom = new MyCustom();
        custom.setName("李女士");
        custom.setPhone(PHONE);
        custom.setAddress("浦东新区1号");
        newDB.insertCustomer(custom);
    }

    /**
     * Sends the broadcast the system sends on a call-state change, always with PHONE as the
     * incoming number, then idles the main looper so the receiver and any posted window updates
     * have run before the caller asserts.
     */
    private static void call(String state) {
        SKuaidiApplication.getInstance().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, PHONE));
        shadowOf(getMainLooper()).idle();
    }

    private static View view(int id) {
        return PhoneOperationWindowManager.getPhoneOperationView().findViewById(id);
    }

    private static String text(int id) {
        // Reports a hidden view as an empty string, so a joined assertion also checks which parts
        // are visible; a visible view is cast to TextView, so the id must name one.
        return view(id).getVisibility() == View.VISIBLE ? ((TextView) view(id)).getText().toString() : "";
    }

    private static CustomerCallLog stored() {
        // Takes the last row that rows() returns for CustomerCallLog; the condition 1 = 1 selects
        // every row.
        return lastOf(rows(CustomerCallLog.class, "1 = 1"));
    }

    private static <T> T lastOf(List<T> rows) {
        // Throws IndexOutOfBoundsException on an empty list, so a test that expects a row fails
        // here rather than later on a null.
        return rows.get(rows.size() - 1);
    }

    /** Stops the window's timers, so that their ticks do not land in the next test. */
    @After
    public void tearDown() throws InterruptedException {
        // The timer is read from a static field by name, so renaming that field in the manager
        // makes this teardown throw.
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
    public void showsTheCallerTimesTheCallAndMarksAnOrder() {
        Order order = new Order();
        order.setId("1");
        order.setPhone(PHONE);
        // One synced order and one message for PHONE produce the counts 1个历史订单 and 1个历史留言 in the
        // caller line.
        newDB.syncOrderList(Collections.singletonList(order));
        MessageInfo message = new MessageInfo();
        message.setPhone_num(PHONE);
        newDB.insertMessage(message);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // Going by the expected string, the name view shows the customer's name, the number view
        // shows the stored address, and the address view shows the history counts.
        assertEquals("李女士 浦东新区1号 1个历史订单，1个历史留言", text(R.id.incomming_call_name) + " " + text(R.id.incomming_call_number)
                + " " + text(R.id.incomming_call_address));
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertEquals("录音中...", text(R.id.recording_text));
        // waitFor polls until the duration reads between one and nine seconds, so the timer has
        // advanced it at least once.
        waitFor(() -> text(R.id.window_recording_duraiton).matches("00:00:0[1-9]"));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // After IDLE the window offers 揽件 and 派件, and the recording line shows the number in place
        // of 录音中....
        assertEquals("揽件 派件 " + PHONE, text(R.id.add_order_from_window) + " " + text(R.id.add_message_from_window) + " " + text(R.id.recording_text));
        // The left button posts an order with the customer as sender; the toast 标记成功 is awaited
        // before the server and the call log are checked.
        view(R.id.window_left_btn).performClick();
        waitFor(() -> "标记成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject taken = last(server.db.getJSONArray("orders"));
        assertEquals("李女士 " + PHONE, taken.getString("senderName") + " " + taken.getString("senderPhone"));
        // After the order, the stored log holds the customer's name, the number, type 1 and
        // isCanAddOrder 1.
        assertEquals("李女士 " + PHONE + " 1 1", stored().getCustomerName() + " " + stored().getCallNum() + " " + stored().getType() + " " + stored().getIsCanAddOrder());
        assertFalse(PhoneOperationWindowManager.isPhoneWindowShowing());
    }

    @Test
    public void opensOnlyWhileSwitchedOnClosesForAMissedCallAndKeepsAnOrderOffline() {
        Activity switches = Robolectric.buildActivity(FunctionalSwitchActivity.class).setup().get();
        // Clicking is_show_window turns the window off; a second click later turns it back on.
        switches.findViewById(R.id.is_show_window).performClick();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertFalse(PhoneOperationWindowManager.isWindowShowing());
        assertEquals(PHONE + " 1", stored().getCallNum() + " " + stored().getType()); // logged all the same
        call(TelephonyManager.EXTRA_STATE_IDLE);
        switches.findViewById(R.id.is_show_window).performClick();
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(PhoneOperationWindowManager.isWindowShowing());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(PhoneOperationWindowManager.isWindowShowing());

        // an outgoing call opens no window
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(PhoneOperationWindowManager.isWindowShowing());
        // The outgoing call is logged with type 0, while the incoming calls above are logged with
        // type 1.
        assertEquals(0, stored().getType());

        // closed during a call, the window leaves no duration ticks behind
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // click_dismiss closes the window while the call is still OFFHOOK, before IDLE arrives.
        view(R.id.click_dismiss).performClick();
        call(TelephonyManager.EXTRA_STATE_IDLE);
        // The static timer field is null after IDLE, so the dismissed window leaves no duration
        // ticks running.
        assertNull(ReflectionHelpers.getStaticField(PhoneOperationWindowManager.class, "timer"));

        // network(-1) makes the window see no network, as the toast below confirms, so the 揽件 tap
        // stores the order locally instead of posting it.
        network(-1);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_OFFHOOK);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        view(R.id.window_left_btn).performClick();
        assertEquals("当前为无网状态，当联网后才可查看揽件信息", ShadowToast.getTextOfLatestToast());
        // The offline order sits in the local upload cache with the customer's name and phone, and
        // the call log is still marked isCanAddOrder 1.
        Order cached = lastOf(newDB.queryUploadOrderCache());
        assertEquals("李女士 " + PHONE, cached.getName() + " " + cached.getPhone());
        assertEquals(1, stored().getIsCanAddOrder());
    }
}
