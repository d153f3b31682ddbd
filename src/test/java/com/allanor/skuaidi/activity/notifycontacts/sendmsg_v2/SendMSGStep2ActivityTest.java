/*
 * Robolectric tests for the second step of sending notification texts, run against a StubServer
 * session that login() creates before each test. Each test opens the activity through open() with
 * five step-one entries and a template. It then clicks views through click(), which idles the main
 * looper so that posted work has run before the assertions. The three tests cover a timed send
 * that the server records and charges, a wallet too low to pay that leads to a recharge page, and
 * an offline send through SmsManager whose delivery reports report() replays. field() reads
 * private fields of the locally saved SaveNoEntry rows by reflection.
 */
package com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2;

import static android.os.Looper.getMainLooper;
import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.notifycontacts.sender.LocalSmsSender;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg_v2.entity.MsgBean;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.ReplyModel;
import com.allanor.skuaidi.entry.SaveNoEntry;
import com.allanor.skuaidi.react.activity.NewReactViewActivity;
import com.allanor.skuaidi.util.SkuaidiSpf;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SendMSGStep2ActivityTest {
    /**
     * A fresh server per test; the tests read its db after sending to see the deliveries and the
     * wallet.
     */
    private StubServer server;
    private Application app;

    @Before
    public void login() throws Exception {
        // The server starts first so that the token that saveLoginInfo stores comes from this
        // server's login for 13800000001, the phone whose wallet the tests later look up.
        server = StubServer.start();
        app = RuntimeEnvironment.getApplication();
        SkuaidiSpf.saveLoginInfo(app, server.login("13800000001"), "13800000001", "", "sto", "", "", "王师傅", "1001", "123456", true);
    }

    /** Step 1's numbers: A1, a dashed A2, an empty and a wrong phone, and a phone without number. */
    private SendMSGStep2Activity open() {
        // Only three entries have usable phones: A1, A2 (whose dashes are gone in the delivery the
        // server stores) and the fifth entry, which has no letter-number and only an order number.
        // A3 has an empty phone and A4 a five-digit one.
        List<MsgBean> list = new Gson().fromJson("[{no:{no_first_section:'A',no_second_section:1},order_no:'3680001',phone_no:'13912340001'},"
                + "{no:{no_first_section:'A',no_second_section:2},order_no:'3680002',phone_no:'139-1234-0002'},"
                + "{no:{no_first_section:'A',no_second_section:3},phone_no:''},{no:{no_first_section:'A',no_second_section:4},phone_no:'12345'},"
                + "{order_no:'3680005',phone_no:'13912340005'}]", new TypeToken<ArrayList<MsgBean>>() {}.getType());
        // The cast picks the Serializable overload of putExtra, because a List by itself matches
        // none.
        Intent intent = new Intent(app, SendMSGStep2Activity.class).putExtra("list", (Serializable) list)
                .putExtra("template", new Gson().fromJson("{tid:'t1',modelContent:'您的快递已到'}", ReplyModel.class));
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for findViewById.
        return Robolectric.buildActivity(SendMSGStep2Activity.class, intent).setup().get();
    }

    /**
     * Some ids name a plain TextView and others a group whose second child holds the value; child
     * index 1 is assumed for the groups.
     */
    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return (v instanceof TextView ? (TextView) v : (TextView) ((ViewGroup) v).getChildAt(1)).getText().toString();
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs the messages that the click queued on the main thread, such as showing a
        // popup or a dialog, before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The initial result code becomes the ordered broadcast's result, which a receiver reads as
     * the radio's outcome for one message.
     */
    private void report(Intent sent, int code) {
        app.sendOrderedBroadcast(sent, null, null, null, code, null, null);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * getDeclaredField looks only at the object's own class, so inherited fields are not found.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void timedSendStoresTheValidNumbersAndTheNextNumber() throws Exception {
        SendMSGStep2Activity a = open();
        // Three valid numbers give "等3个号码" and "共3条"; the send time starts at 立即发送 and the
        // password at 随机密码.
        assertEquals("发短信|13912340001、13912340002等3个号码|您的快递已到|共3条|立即发送|随机密码", text(a, R.id.tv_title_des) + "|"
                + text(a, R.id.number_text) + "|" + text(a, R.id.template_text) + "|" + text(a, R.id.count_text) + "|"
                + text(a, R.id.send_time) + "|" + text(a, R.id.password_setting));

        click(a.findViewById(R.id.send_time));
        // The send-time control opens a popup window; the date and time pickers are read from its
        // content view.
        View pop = shadowOf(app).getLatestPopupWindow().getContentView();
        Calendar c = Calendar.getInstance();
        // Seconds and milliseconds are zeroed so that c later equals, to the millisecond, the
        // minute-resolution time that the pickers produce.
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int days = 0; days < 2; days++) { // now is not 10 minutes ahead: refused; tomorrow 09:30 is taken
            // The days are added cumulatively: 0 in the first pass keeps today, and 1 in the
            // second moves c to tomorrow.
            c.add(Calendar.DAY_OF_MONTH, days);
            ((DatePicker) pop.findViewById(R.id.dp_send_date)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            ((TimePicker) pop.findViewById(R.id.tp_send_time)).setCurrentHour(days == 0 ? c.get(Calendar.HOUR_OF_DAY) : 9);
            ((TimePicker) pop.findViewById(R.id.tp_send_time)).setCurrentMinute(days == 0 ? c.get(Calendar.MINUTE) : 30);
            click(pop.findViewById(R.id.ll_ok));
            // The current minute is refused, so the label stays 立即发送. Tomorrow 09:30 shows as "明天
            // 09:30" and turns the send button into 保存定时发送.
            assertEquals(days == 0 ? "立即发送 立即发送" : "明天 09:30 保存定时发送", text(a, R.id.send_time) + " " + text(a, R.id.tv_send));
        }
        // c is already on tomorrow's date, so setting 09:30 makes it equal the time chosen in the
        // popup.
        c.set(Calendar.HOUR_OF_DAY, 9);
        c.set(Calendar.MINUTE, 30);

        click(a.findViewById(R.id.tv_send));
        // The send runs asynchronously; waitFor polls until the activity finishes itself after
        // success.
        waitFor(a::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The server already holds six deliveries (the recharge test asserts that size), so the
        // three new ones sit at indices 6 to 8.
        List<Object> sent = server.db.getJSONArray("deliveries").subList(6, 9);
        // send_time is stored as epoch milliseconds in a string, so it is compared with c's
        // millisecond value.
        assertEquals(String.valueOf(c.getTimeInMillis()), ((JSONObject) sent.get(0)).getString("send_time"));
        // The dashes of A2's phone are removed, and the entry without a letter-number is sent
        // under its order number 3680005.
        assertEquals("A1 13912340001,A2 13912340002,3680005 13912340005,", sent.stream().map(o -> ((JSONObject) o).getString("express_number")
                + " " + ((JSONObject) o).getString("user_phone") + ",").reduce("", String::concat));
        // The wallet is charged for the three messages that were sent.
        assertEquals("9.85", server.find("sms_wallets", "phone", "13800000001").getString("balance"));
        List<SaveNoEntry> saved = SKuaidiApplication.getInstance().getFinalDbCache().findAllByWhere(SaveNoEntry.class, "save_from = 'sms_v2'");
        // The next number saved locally is A3: numbering continues after A2, the last entry
        // actually sent.
        assertEquals("A 3 13800000001", field(saved.get(0), "save_letter") + " " + field(saved.get(0), "save_number") + " " + field(saved.get(0), "save_userPhone"));
    }

    @Test
    public void aWalletThatCannotPayAsksToRecharge() {
        // 0.10 is below the 0.15 that three messages cost, as the dialog text below states.
        server.find("sms_wallets", "phone", "13800000001").put("balance", "0.10");
        SendMSGStep2Activity a = open();
        click(a.findViewById(R.id.tv_send));
        // A ProgressDialog is the latest dialog while the balance check runs; the test waits until
        // another dialog has replaced it.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("余额不足 余额不足，发送3条短信需0.15元", shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
        // The positive button opens the React recharge page, and this screen stays open.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(NewReactViewActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject params = JSON.parseObject(intent.getStringExtra("params"));
        assertEquals("RechargePage fromNative", params.getString("page") + " " + params.getString("fromNative"));
        assertFalse(a.isFinishing());
        // Still six deliveries and no saved number, so nothing was sent or recorded.
        assertEquals(6, server.db.getJSONArray("deliveries").size());
        assertTrue(SKuaidiApplication.getInstance().getFinalDbCache().findAllByWhere(SaveNoEntry.class, "save_from = 'sms_v2'").isEmpty());
    }

    @Test
    public void offlineTheCourierMaySendFromTheirOwnPhone() throws Exception {
        // A null active network makes the activity treat the device as offline, so the send asks
        // to fall back to the phone's own SMS.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SendMSGStep2Activity a = open();
        click(a.findViewById(R.id.tv_send));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您没有连接网络，是否使用自己手机发送？", shadowOf(ask).getMessage());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // The last multipart message goes to the last valid number, 13912340005, and holds the
        // template in a single part.
        assertEquals("13912340005 [您的快递已到]", sms.getDestinationAddress() + " " + sms.getParts());
        // the radio reports each of the three messages: one could not be sent, then all three were
        Intent sent = shadowOf(sms.getSentIntents().get(0)).getSavedIntent();
        // The sent intent carries total 3, so the receiver expects three reports per batch.
        assertEquals(LocalSmsSender.ACTION_SMS_SENT + " 3", sent.getAction() + " " + sent.getIntExtra("total", 0));
        // A batch of three reports that includes one NO_SERVICE error shows the failure toast, and
        // the activity stays open.
        for (int code : new int[]{Activity.RESULT_OK, SmsManager.RESULT_ERROR_NO_SERVICE, Activity.RESULT_OK}) {
            report(sent, code);
        }
        assertEquals("短信发送失败", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Three further OK reports then count as success, and the activity finishes.
        for (int i = 0; i < 3; i++) {
            report(sent, Activity.RESULT_OK);
        }
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The next number is saved on the offline path as well.
        List<SaveNoEntry> saved = SKuaidiApplication.getInstance().getFinalDbCache().findAllByWhere(SaveNoEntry.class, "save_from = 'sms_v2'");
        assertEquals("A 3", field(saved.get(0), "save_letter") + " " + field(saved.get(0), "save_number"));
    }
}
