/*
 * Exercises the order detail screen opened by order number. It checks what the screen shows and
 * which screen each button starts, with which extras. It also covers how real-name entry depends
 * on complete addresses and on the logged-in brand and area, how freight input is checked against
 * the prepaid amount, how Bluetooth printing finds a printer, and how the SMS invite builds a
 * short link. open waits for the detail to load and opened waits for and checks the next started
 * screen, so assertions never run ahead of the stub's replies. Any change made to the stub db
 * before a later open is what that open sees.
 */
package com.allanor.skuaidi.business.order;

import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.business.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.MakeCollectionsActivity;
import com.allanor.skuaidi.activity.PrintBillActivity;
import com.allanor.skuaidi.activity.make.realname.CollectRealnameInfoActivity;
import com.allanor.skuaidi.activity.make.realname.PackagePhotoActivity;
import com.allanor.skuaidi.activity.make.realname.RealNameInputLocalActivity;
import com.allanor.skuaidi.activity.make.realname.RealnameSenderDetailActivity;
import com.allanor.skuaidi.activity.notifycontacts.sendmsg.SendMSGActivity;
import com.allanor.skuaidi.business.findexpress.CopyOfFindExpressResultActivity;
import com.allanor.skuaidi.business.order.entry.Order;
import com.allanor.skuaidi.entry.MessageEvent;
import com.micro.kdn.bleprinter.BluetoothPrinter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {

    /**
     * A non-empty status text is used as the sign that the detail reply has been shown.
     */
    private static OrderInfoNewActivity open(String orderNo) {
        Intent intent = new Intent().putExtra("orderno", orderNo);
        OrderInfoNewActivity activity = Robolectric.buildActivity(OrderInfoNewActivity.class, intent).setup().get();
        waitFor(() -> !text(activity, R.id.tv_order_statu).isEmpty());
        return activity;
    }

    /**
     * Waits for a started activity, because some buttons start one only after a request, then
     * consumes it and checks its class.
     */
    private static Intent opened(OrderInfoNewActivity activity, Class<?> screen) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = next(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailShowsTheOrderAndOpensItsScreens() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        OrderInfoNewActivity activity = open("2024052001");
        String screen = screenText(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("订单详情\n编辑\n微信下单\n未完成\n发件人：张三\n13900000002\n发件地址：上海市上海市浦东新区张江路100号\n"
                + "收件人：李四\n13700000003\n收件地址：浙江省杭州市西湖区文三路5号\n物品类型：文件\n物品重量：1kg\n备注：易碎\n运费金额：12元\n"
                + "实名寄递：已完成\n创建时间：2024-05-20 09:30\n"));
        // These three are the action buttons at the bottom for an unfinished order.
        assertTrue(screen, screen.endsWith("实名寄递\n收运费\n打印订单\n"));

        click(activity, R.id.tv_order_sender_phone);
        assertEquals("13900000002", shadowOf((AlertDialog) dialog()).getTitle());
        click(activity, R.id.tv_more);
        assertEquals("2024052001", ((Order) opened(activity, Class.forName("com.allanor.skuaidi.activity.UpdateAddressorActivity"))
                .getSerializableExtra("update")).getId());
        click(activity, R.id.tv_record_order);
        Intent fee = opened(activity, MakeCollectionsActivity.class);
        // deliverNo is empty at first, hence the double space between the order id and freight 12.
        assertEquals("order 2024052001  12", fee.getStringExtra("tag") + " " + fee.getStringExtra("orderID") + " "
                + fee.getStringExtra("deliverNo") + " " + fee.getStringExtra("freight"));
        // Once a MessageEvent carrying this number string is posted, the next fee screen gets that
        // string as deliverNo.
        EventBus.getDefault().post(new MessageEvent(41222, "220099999999"));
        click(activity, R.id.tv_record_order);
        assertEquals("220099999999", opened(activity, MakeCollectionsActivity.class).getStringExtra("deliverNo"));
        click(activity, R.id.tv_order_real_name);
        Intent realName = opened(activity, RealnameSenderDetailActivity.class);
        // For sto, real-name goes to the sender detail screen with id card record 9001 attached.
        assertEquals("2024052001 9001", realName.getStringExtra("orderId") + " " + realName.getStringExtra("idcardId"));
        assertNotNull(realName.getSerializableExtra("idCard"));

        OrderInfoNewActivity done = open("2024051903");
        // For the finished order 2024051903 the edit button reads 底单, and it opens the stored
        // sheet image instead of the form.
        assertEquals("底单", text(done, R.id.tv_more));
        click(done, R.id.rl_order_trans);
        Intent track = opened(done, CopyOfFindExpressResultActivity.class);
        // The tracking screen gets the brand as express_no and the waybill as order_number.
        assertEquals("sto 220012345678", track.getStringExtra("express_no") + " " + track.getStringExtra("order_number"));
        click(done, R.id.tv_more);
        assertEquals("sheet/2024051903.png", opened(done, OrderNotifyImgActivity.class).getStringExtra("image"));

        // a monthly order of no given source keeps its 收运费
        order(server, "2024052001").fluentPut("isMonthly", 1).remove("orderCategory");
        assertEquals(View.VISIBLE, open("2024052001").findViewById(R.id.tv_record_order).getVisibility());
    }

    @Test
    public void realNameNeedsCompleteInfoAndGoesByBrandAndArea() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        // 2024052002 lacks sender or receiver details, so real-name stops at a toast; clearing
        // 2024051904's sender address later brings the same toast.
        click(open("2024052002"), R.id.tv_order_real_name);
        assertEquals("请完善收发件人信息！", toast());
        OrderInfoNewActivity activity = open("2024051904");
        click(activity, R.id.tv_order_real_name);
        assertEquals("2024051904", opened(activity, CollectRealnameInfoActivity.class).getStringExtra("orderId"));
        order(server, "2024051904").put("senderAddress", "");
        click(open("2024051904"), R.id.tv_order_real_name);
        assertEquals("请完善收发件人信息！", toast());

        // The target screen depends on the login. sto goes to collecting info, zt in Hangzhou goes
        // to package photos with the id card id, and yt goes to local entry with the waybill
        // number.
        login("zt", "浙江省 杭州市");
        activity = open("2024052001");
        click(activity, R.id.tv_order_real_name);
        assertEquals("9001", opened(activity, PackagePhotoActivity.class).getStringExtra("idcardId"));
        login("yt", "上海市 浦东新区");
        activity = open("2024051903");
        click(activity, R.id.tv_order_real_name);
        assertEquals("220012345678", opened(activity, RealNameInputLocalActivity.class).getStringExtra("waybillNo"));
    }

    @Test
    public void freightEntryIsCheckedThenSaved() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        OrderInfoNewActivity activity = open("2024052002");
        // 2024052002 has 20 prepaid and no freight yet, so the fee button is blocked until a
        // freight is set.
        assertEquals("客户已预付20元 运费金额：无（必填项）", text(activity, R.id.tv_pre_pay_info) + " " + text(activity, R.id.tv_pre_pay_fee));
        click(activity, R.id.tv_record_order);
        assertEquals("请填写运费金额", toast());

        click(activity, R.id.tv_pre_pay_btn);
        EditText edit = dialog().findViewById(R.id.dialog_edit);
        // Each input is rejected with its own toast: empty, zero, more than two decimals, and more
        // than the 20 prepaid.
        String[][] cases = {{"", "输入金额不能为空！"}, {"0", "输入金额不能小于0元！"}, {"1.234", "请输入有效金额（精确到分）！"},
                {"25", "运费不能超过客户预付的20元"}};
        for (String[] c : cases) {
            edit.setText(c[0]);
            confirm();
            assertEquals(c[1], toast());
        }
        edit.setText("18.5");
        confirm();
        // 18.5 passes every check, is written to the stub, and is then shown on screen.
        waitFor(() -> "运费金额：18.5元".equals(text(activity, R.id.tv_pre_pay_fee)));
        assertEquals("18.5", order(server, "2024052002").getString("freight"));

        // a prepaid (applet) order: more than prepaid needs the difference confirmed
        order(server, "2024052002").fluentPut("withHoldType", "applet").fluentPut("withHoldPrice", "10").put("freight", "");
        OrderInfoNewActivity applet = open("2024052002");
        click(applet, R.id.tv_pre_pay_btn);
        assertEquals("客户成功预付10元", text(dialog(), R.id.dialog_content));
        ((EditText) dialog().findViewById(R.id.dialog_edit)).setText("12.5");
        confirm();
        assertTrue(text(dialog(), R.id.dialog_content).endsWith("差额为2.5元，是否通过线下进行收取"));
        confirm();
        waitFor(() -> "运费金额：12.5元".equals(text(applet, R.id.tv_pre_pay_fee)));
        assertEquals("12.5", order(server, "2024052002").getString("freight"));
    }

    @Test
    public void printsOneOrderOnABluetoothPrinter() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        click(open("2024051904"), R.id.tv_print_order);
        // 2024051904 has no electronic waybill number, so printing stops at a dialog.
        assertEquals("非电子面单单号不允许作为电子面单打印", text(dialog(), R.id.dialog_content));
        OrderInfoNewActivity activity = open("2024052001");
        click(activity, R.id.tv_print_order);
        assertEquals("蓝牙打印机连接中...\n连接成功将跳转到打印页面", toast());
        // A discovered device of the phone class is not taken as a printer, and the end of
        // discovery (null) then reports that none was found.
        discover(device("00:11:22:33:44:01", "Phone", BluetoothClass.Device.Major.PHONE));
        discover(null);
        assertEquals("没有发现蓝牙打印机设备", toast());

        // Registering the address with BluetoothPrinter, together with an imaging-class device,
        // lets discovery connect and open the print page.
        BluetoothPrinter.register("00:11:22:33:44:55");
        BluetoothDevice printer = device("00:11:22:33:44:55", "QR-380", BluetoothClass.Device.Major.IMAGING);
        click(activity, R.id.tv_print_order);
        discover(printer);
        assertEquals("已成功连接打印机:QR-380", toast());
        Intent print = opened(activity, PrintBillActivity.class);
        // The order passed to printing carries the area mark and the collection package. The mark
        // is also stored on the stub order, as the next assert shows.
        assertEquals("杭州市 西湖区 浙江省集包 00:11:22:33:44:55", ((Order) print.getSerializableExtra("order")).getCharacters() + " "
                + ((Order) print.getSerializableExtra("order")).getConcentratePackage() + " "
                + ((BluetoothDevice) print.getParcelableExtra("device")).getAddress());
        assertEquals("杭州市 西湖区", order(server, "2024052001").getString("characters"));
        click(activity, R.id.tv_print_order); // connected, with the mark: straight to the print page
        opened(activity, PrintBillActivity.class);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void invitesTheCustomerBySmsWithAShortLink() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        OrderInfoNewActivity activity = open("2024052002");
        // 2024052002 has no receiver contact, so the invite block shows with that tip.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_invite_customer).getVisibility());
        assertEquals("收件人联系方式不能为空", text(activity, R.id.tv_tip));
        click(activity, R.id.tv_invite_customer);
        // Item 0 cancels the share, while item 2 below goes to the SMS screen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("分享已取消", toast());
        click(activity, R.id.tv_invite_customer);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        String sms = opened(activity, SendMSGActivity.class).getStringExtra("SMS_CONTENT");
        // The text uses the courier's phone and the stub's first short link. The stored long URL
        // carries the courier phone and the order number.
        assertEquals("我是快递员13800000001，即将上门收件，请点击" + server.url() + "/s/1 ，填写收发信息，免手写快捷寄件", sms);
        assertTrue(server.db.getJSONArray("short_urls").getString(0).endsWith("wduser/order_info_update?mb=13800000001&order_number=2024052002"));
    }
}
