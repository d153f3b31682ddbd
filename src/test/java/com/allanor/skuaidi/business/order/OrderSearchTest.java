/*
 * Runs the order search screen against the stub. It covers searching by phone suffix or by waybill
 * number, paging the result list with pulls, retrying a load-more that failed, showing the no-data
 * view, marking an opened order read, and the copy and delete row actions. Unlike the order
 * centre, this list has no header, so rows start at position 0 and getCount is the row count.
 */
package com.allanor.skuaidi.business.order;

import static com.allanor.skuaidi.TestUtil.screenText;
import static com.allanor.skuaidi.business.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderSearchTest {

    /**
     * Sets the input and taps the search button, as an alternative to the keyboard action used
     * below.
     */
    private static void search(OrderSearchActivity activity, String input) {
        ((EditText) activity.findViewById(R.id.etInputNo)).setText(input);
        click(activity, R.id.tvSearch);
    }

    @Test
    public void searchesByPhoneOrNumberPagesAndOpensOrders() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        // Eleven clones of 2024051904 differ only by number, so a search matching it finds 12
        // orders: a page of 10, then 2 more.
        for (int i = 10; i < 21; i++) {
            server.db.getJSONArray("orders").add(((JSONObject) order(server, "2024051904").clone()).fluentPut("orderNumber", "20240510" + i));
        }
        OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_orders_list);
        EditText input = activity.findViewById(R.id.etInputNo);

        // an empty search from the keyboard sends nothing
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search leaves both the result list and the no-data view hidden.
        waitFor(() -> true);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_orders_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());

        input.setText("0007");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> list.getCount() == 10);
        // a failed load-more is asked for again by the next pull
        server.path("v1/Order/getSearchOrders", r -> StubServer.reply(1, "查询失败", null));
        pull(activity.findViewById(R.id.pull_refresh_view), false);
        waitToast("查询失败");
        new stubserver.OrderRequests().register(server);
        pull(activity.findViewById(R.id.pull_refresh_view), false);
        waitFor(() -> list.getCount() == 12);
        pull(activity.findViewById(R.id.pull_refresh_view), false);
        assertEquals("没有更多数据了！", toast());
        pull(activity.findViewById(R.id.pull_refresh_view), true);
        waitFor(() -> list.getCount() == 10);

        // by waybill number
        click(activity, R.id.select);
        assertEquals("手机号\n单号\n", screenText(popup()));
        popupItem("单号");
        assertEquals("单号 请输入单号/单号尾号 ", text(activity, R.id.selectConditions) + " " + input.getHint() + " " + input.getText());
        search(activity, "5678");
        waitFor(() -> list.getCount() == 1);
        // Exactly one order ends in 5678, and its row is listed as 赵六.
        assertEquals("赵六  13500000005", screenText(list.getAdapter().getView(0, null, list)).split("\n")[0]);
        search(activity, "99999");
        waitFor(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);

        // an unread order opens and is marked read
        click(activity, R.id.select);
        popupItem("手机号");
        search(activity, "0002");
        waitFor(() -> list.getCount() == 1 && activity.findViewById(R.id.ll_orders_list).getVisibility() == View.VISIBLE);
        clickRow(list, 0);
        assertEquals("2024052001", next(activity).getStringExtra("orderno"));
        // Opening the order from the result also sets isRead 1 on the stub record.
        waitFor(() -> order(server, "2024052001").getIntValue("isRead") == 1);

        // row operations: copy (a saved copy closes the search), delete
        longClickRow(list, 0);
        assertEquals("删除\n再来一单\n分配订单\n取消\n", screenText(dialog().getWindow().getDecorView()));
        dialogButton("再来一单");
        Intent[] copy = {null};
        // Other started screens are skipped until one with request code 13200 appears, which is
        // the copy form.
        waitFor(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            copy[0] = started != null && started.requestCode == 13200 ? started.intent : copy[0];
            return copy[0] != null;
        });
        assertEquals("copyOrder", copy[0].getStringExtra("type"));
        longClickRow(list, 0);
        dialogButton("删除");
        confirm();
        waitToast("删除订单成功");
        assertEquals(0, list.getCount());
        assertNull(order(server, "2024052001"));
        // A result code of 224 from the copy form makes the search screen finish.
        shadowOf(activity).receiveResult(copy[0], 224, null);
        assertTrue(activity.isFinishing());
    }
}
