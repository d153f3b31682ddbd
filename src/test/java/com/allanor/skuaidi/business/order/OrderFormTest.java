/*
 * Checks that the address form writes to the stub's orders as expected when it is reached from the
 * order centre, from its long-press copy and from the detail's edit button. A hand-made order and
 * a copy each add a sixth record, placed first in the store, while an edit changes 2024052001 in
 * place and leaves five. Each test fills fields through EditText, submits, waits for the form to
 * finish, then reads the first row of a freshly built order centre.
 */
package com.allanor.skuaidi.business.order;

import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.business.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.UpdateAddressorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderFormTest {

    /**
     * Builds a new order centre and waits until the adapter holds more than its header, so row 1
     * exists before callers read it.
     */
    private static ListView centre() {
        ListView list = Robolectric.buildActivity(OrderCenterNewActivity.class).setup().get().findViewById(R.id.lv_order_center);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    /**
     * Fails early if the intent targets another screen, then starts the form with that intent so
     * its extras prefill the fields.
     */
    private static UpdateAddressorActivity form(Intent intent) {
        assertEquals(UpdateAddressorActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(UpdateAddressorActivity.class, intent).setup().get();
    }

    private static void type(UpdateAddressorActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Submits the form; the order centre opened then shows the first order so. */
    private static String submit(UpdateAddressorActivity form) {
        click(form, R.id.tv_submit_info);
        // The form finishing marks a completed save. Only then is a new centre built, so its first
        // load includes the saved order.
        waitFor(form::isFinishing);
        ListView list = centre();
        return screenText(list.getAdapter().getView(1, null, list));
    }

    @Test
    public void newOrderByHand() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        ListView list = centre();
        click(list.getAdapter().getView(0, null, list).findViewById(R.id.rl_order_create));
        UpdateAddressorActivity form = form(next((OrderCenterNewActivity) list.getContext()));
        type(form, R.id.tv_addressor_name, "刘一");
        type(form, R.id.et_sender_phone, "13900000021");
        type(form, R.id.tv_addressor_address, "长江路1号");
        type(form, R.id.tv_recipient_addressor_name, "陈二");
        type(form, R.id.et_item_weight, "2");
        // Choosing monthly payment is stored as isMonthly 1 on the new order.
        click(form, R.id.tv_pay_month);
        String row = submit(form);
        // No region is picked, so the row's address is only the typed street, with no province or
        // city before it.
        assertTrue(row, row.startsWith("刘一  13900000021\n长江路1号\n") && row.endsWith("未完成\n"));
        JSONObject o = server.db.getJSONArray("orders").getJSONObject(0);
        assertEquals("6 陈二 2 1", server.db.getJSONArray("orders").size() + " " + o.getString("receiveName") + " "
                + o.getString("chargingWeight") + " " + o.getString("isMonthly"));
    }

    @Test
    public void copyOrderMakesANewOne() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        ListView list = centre();
        longClickRow(list, 1);
        dialogButton("再来一单");
        OrderCenterNewActivity activity = (OrderCenterNewActivity) list.getContext();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        UpdateAddressorActivity form = form(next(activity));
        // The copied form is prefilled with the sender's name, phone, region and street from
        // 2024052001.
        assertTrue(screenText(form.getWindow().getDecorView()).contains("张三\n13900000002\n上海市上海市浦东新区\n张江路100号\n"));
        type(form, R.id.tv_recipient_addressor_name, "李五");
        assertTrue(submit(form).startsWith("张三  13900000002\n上海市上海市浦东新区张江路100号\n"));
        JSONObject o = server.db.getJSONArray("orders").getJSONObject(0);
        // The store now holds 6 orders, the copy is at index 0, and 2024052001 still names 李四. So
        // a copy creates a new record that keeps the receiver address instead of overwriting its
        // source.
        assertEquals("6 李五 浙江省杭州市西湖区文三路5号 李四", server.db.getJSONArray("orders").size() + " " + o.getString("receiveName") + " "
                + o.getString("receiveProvince") + o.getString("receiveCity") + o.getString("receiveArea") + o.getString("receiveAddress")
                + " " + order(server, "2024052001").getString("receiveName"));
    }

    @Test
    public void editSavesTheOrder() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        OrderInfoNewActivity detail = Robolectric.buildActivity(OrderInfoNewActivity.class,
                new Intent().putExtra("orderno", "2024052001")).setup().get();
        waitFor(() -> !text(detail, R.id.tv_order_statu).isEmpty());
        click(detail, R.id.tv_more);
        UpdateAddressorActivity form = form(next(detail));
        // The edit form shows the stored goods type and weight before any change.
        assertTrue(screenText(form.getWindow().getDecorView()).contains("文件\n1\n"));
        type(form, R.id.tv_addressor_address, "张江路200号");
        type(form, R.id.et_item_weight, "3");
        assertTrue(submit(form).startsWith("张三  13900000002\n上海市上海市浦东新区张江路200号\n"));
        // The count stays at 5, the weight changes and the goods type is kept, so an edit updates
        // the order in place.
        assertEquals("5 3 文件", server.db.getJSONArray("orders").size() + " " + order(server, "2024052001").getString("chargingWeight")
                + " " + order(server, "2024052001").getString("goodsType"));
    }
}
