/*
 * Drives the order centre screen through Robolectric against a StubServer whose db holds the
 * orders. The first test covers paging, how a row is drawn, the more menu, the status filter and
 * the shortcuts that start other screens. The second test covers the long-press row actions (copy,
 * allot, delete, reject) and checks each one against the stub's stored orders. Each test logs in
 * first, and the menu items differ between the sto and yt logins.
 */
package com.allanor.skuaidi.business.order;

import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.business.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.personal.setting.ordersetting.OrderSettingActivity;
import com.allanor.skuaidi.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderCenterTest {

    /**
     * Appends a clone of fixture order 2024051904 to the stub's orders, with its number, status
     * and third-party id overridden. It is called before the activity is built, so the first load
     * already sees the new order.
     */
    private static void addOrder(StubServer server, String no, String status, String thirdId) {
        JSONObject o = (JSONObject) order(server, "2024051904").clone();
        server.db.getJSONArray("orders").add(o.fluentPut("orderNumber", no).fluentPut("status", status).fluentPut("thirdPartyOrderId", thirdId));
    }

    /**
     * Position 0 of the adapter is the header view that holds the QR and create shortcuts. Order
     * rows therefore start at position 1, and clickRow(list, 1) means the first order.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - 1; // the header
    }

    @Test
    public void listPagesFiltersMenusAndShortcuts() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        // Eighteen extra orders (2024051010 to 2024051027) on top of the five fixture orders make
        // 23. The first page holds 20, and one load-more brings the remaining 3.
        for (int i = 10; i < 28; i++) {
            addOrder(server, "20240510" + i, "2", "");
        }
        OrderCenterNewActivity activity = Robolectric.buildActivity(OrderCenterNewActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_order_center);
        waitFor(() -> rows(list) == 20);
        assertEquals("张三  13900000002\n上海市上海市浦东新区张江路100号\n2024-05-20 09:30\n未完成\n",
                screenText(list.getAdapter().getView(1, null, list)));
        // A pull with false loads more, giving 20 + 3 = 23 rows. A further one finds nothing and
        // only toasts, and a pull with true refreshes back to the first page of 20.
        pull(activity.findViewById(R.id.order_center_pull_refresh), false);
        waitFor(() -> rows(list) == 23);
        pull(activity.findViewById(R.id.order_center_pull_refresh), false);
        assertEquals("没有更多数据了", toast());
        pull(activity.findViewById(R.id.order_center_pull_refresh), true);
        waitFor(() -> rows(list) == 20);

        clickRow(list, 1);
        Intent detail = next(activity);
        assertEquals(OrderInfoNewActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the order number, the source label and the status label, all
        // as shown in the row.
        assertEquals("2024052001 微信下单 未完成", detail.getStringExtra("orderno") + " " + detail.getStringExtra("resource")
                + " " + detail.getStringExtra("orderStatus"));

        // the more menu of a sto courier, then the status filter
        click(activity, R.id.tv_more);
        assertEquals("筛选\n批量打印\n自动通知短信\n", screenText(popup()));
        popupItem("筛选");
        assertEquals("全部\n未完成\n已完成\n已打印\n已打回\n", screenText(popup()));
        popupItem("已打回");
        // Of the fixture orders only 2024051805 is in the returned state, and the added ones have
        // status 2, so the filter leaves a single row.
        waitFor(() -> rows(list) == 1);
        assertEquals("2024051805", ((com.allanor.skuaidi.business.order.entry.Order) list.getAdapter().getItem(1)).getId());
        click(activity, R.id.tv_more);
        popupItem("批量打印");
        assertEquals(MoreOrderPrintActivity.class.getName(), next(activity).getComponent().getClassName());

        click(activity, R.id.tv_more);
        popupItem("自动通知短信");
        assertEquals(OrderSettingActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.rl_order_search);
        assertEquals(OrderSearchActivity.class.getName(), next(activity).getComponent().getClassName());
        View header = list.getAdapter().getView(0, null, list);
        click(header.findViewById(R.id.rl_order_ewm));
        // The QR shortcut passes the web page URL built from the logged-in phone, followed by the
        // page title.
        assertEquals("[" + Constants.WEB_BASE_URL + "MyQrcode/display?phone=13800000001, 我的二维码]",
                next(activity).getStringArrayListExtra("parameters").toString());
        click(header.findViewById(R.id.rl_order_create));
        assertEquals("com.allanor.skuaidi.activity.UpdateAddressorActivity", next(activity).getComponent().getClassName());

        // nothing stored, then offline
        server.db.put("orders", new JSONArray());
        pull(activity.findViewById(R.id.order_center_pull_refresh), true);
        // The empty store is checked through waitFor because it needs the refresh reply. The
        // offline message below is asserted at once, so the no-network branch must set it without
        // waiting for a request.
        waitFor(() -> "暂无订单数据".equals(text(activity, R.id.tv_order_list_empty)));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        pull(activity.findViewById(R.id.order_center_pull_refresh), true);
        assertEquals("网络好像不太顺畅哦~", text(activity, R.id.tv_order_list_empty));

        // another brand: waybill entry instead of the returned filter
        login("yt", "上海市 浦东新区");
        OrderCenterNewActivity yt = Robolectric.buildActivity(OrderCenterNewActivity.class).setup().get();
        click(yt, R.id.tv_more);
        assertEquals("筛选\n自动通知短信\n面单录入\n", screenText(popup()));
        popupItem("面单录入");
        assertEquals(ElectronicSheetInputActivity.class.getName(), next(yt).getComponent().getClassName());
    }

    @Test
    public void rowOperationsCopyAllotDeleteAndReject() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        // This order has status 1 and a third-party id; with the five fixture orders it makes 6
        // rows.
        addOrder(server, "2024051906", "1", "T1006");
        OrderCenterNewActivity activity = Robolectric.buildActivity(OrderCenterNewActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_order_center);
        waitFor(() -> rows(list) == 6);

        longClickRow(list, 1);
        // The first row's menu has no reject entry; rows 3 and 5 below are the ones that offer
        // 打回订单.
        assertEquals("删除\n再来一单\n分配订单\n取消\n", screenText(dialog().getWindow().getDecorView()));
        dialogButton("再来一单");
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent copy = next(activity);
        // The copy opens the form with type copyOrder and the whole source order, sender and
        // receiver included, as the update extra.
        com.allanor.skuaidi.business.order.entry.Order order = (com.allanor.skuaidi.business.order.entry.Order) copy.getSerializableExtra("update");
        assertEquals("copyOrder 张三 李四 浙江省杭州市西湖区文三路5号", copy.getStringExtra("type") + " " + order.getSenderName() + " "
                + order.getName() + " " + order.getReceiptProvince() + order.getReceiptCity() + order.getReceiptCountry() + order.getReceiptDetailAddress());

        longClickRow(list, 1);
        dialogButton("分配订单");
        assertEquals("2024052001", next(activity).getStringExtra("orderId"));

        // isDeletable on the stub record decides the delete. With 0 it is refused with a toast and
        // the row stays; with 1 both the row and the stored order go.
        order(server, "2024052001").put("isDeletable", "0");
        longClickRow(list, 1);
        dialogButton("删除");
        confirm();
        waitToast("订单不可删除");
        assertEquals(6, rows(list));
        order(server, "2024052001").put("isDeletable", "1");
        longClickRow(list, 1);
        dialogButton("删除");
        confirm();
        waitToast("删除订单成功");
        assertEquals(5, rows(list));
        assertNull(order(server, "2024052001"));

        // reject 2024051904 with the second reason, then 2024051906 with the dialog as it opens
        longClickRow(list, 3);
        dialogButton("打回订单");
        click(dialog().findViewById(R.id.rl_change_time));
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("打回成功！");
        longClickRow(list, 5);
        dialogButton("打回订单");
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "4".equals(order(server, "2024051906").getString("status")));
        assertEquals("4 2 1", order(server, "2024051904").getString("status") + " " + order(server, "2024051904").getString("refuseMsg")
                + " " + order(server, "2024051906").getString("refuseMsg"));
        // 2024051904 is now in status 4, so a second reject is refused.
        longClickRow(list, 3);
        dialogButton("打回订单");
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("订单不可打回");

        // a reload begun before the delete's reply is handled: that order's row goes, no other
        longClickRow(list, 1);
        dialogButton("删除");
        dialog().findViewById(R.id.dialog_positive).performClick(); // the reply waits for the looper
        // Polls the stub's store until the delete has reached the server, so the refresh below
        // starts while the delete reply is still queued. The final count of 4 shows that the
        // reload and the delete reply together drop only that one row.
        while (order(server, "2024052002") != null) {
            Thread.sleep(5);
        }
        pull(activity.findViewById(R.id.order_center_pull_refresh), true);
        waitToast("删除订单成功");
        waitFor(() -> rows(list) == 4);
    }
}
