/*
 * Tests the order-taking screens against StubServer. The login, view lookups, clicks, toasts,
 * dialogs and started-intent reads come from helpers statically imported from Orders. Events is
 * registered on the default EventBus before each test and unregistered after it, so assertions can
 * check what the screens posted. The switch test follows one account through opening and closing
 * order taking, the server record and the back key. The new-order test loads an order, accepts it,
 * meets an order already taken, and then cuts the network.
 */
package com.allanor.skuaidi.zhongbao;

import static com.allanor.skuaidi.business.order.Orders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.MainActivity;
import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.business.order.OrderInfoNewActivity;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.util.Constants;
import com.allanor.skuaidi.util.UserPrefs;
import com.allanor.skuaidi.zhongbao.message.NewOrderActivity;
import com.allanor.skuaidi.zhongbao.onlinelearn.activity.OnlineLearningActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContractOrderTest {

    /** The events the screens post. */
    public static class Events {
        /**
         * Each entry is the event's type and message joined by a space, so an empty message leaves
         * a trailing space, as in "12545 ".
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            got.add(event.type + " " + event.message);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        // Registration comes before any screen is built. The matching unregister in stop keeps
        // this instance from collecting events in later tests.
        EventBus.getDefault().register(events);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void homeHostsTheContractOrderFragment() {
        ActivityController<ContractOrderMainActivity> home = Robolectric.buildActivity(ContractOrderMainActivity.class).setup();
        // Setup alone puts ContractOrderMainFragment into fr_container.
        assertTrue(home.get().getSupportFragmentManager().findFragmentById(R.id.fr_container) instanceof ContractOrderMainFragment);
        home.recreate();
        // After recreate, exactly one fragment is present.
        assertEquals(1, home.get().getSupportFragmentManager().getFragments().size());
        home.destroy();
    }

    @Test
    public void orderTakingSwitchOpensAndClosesOnTheServer() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        AboutReceiverOrderActivity activity = Robolectric.buildActivity(AboutReceiverOrderActivity.class).setup().get();
        View open = activity.findViewById(R.id.tv_open_switch);
        // Before any change, the switch reads 立即开启, the open view is enabled and the close view is
        // hidden.
        assertEquals("接镖功能 立即开启 true", text(activity, R.id.tv_title_des) + " " + text(activity, R.id.tv_open_switch) + " " + open.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_close_switch).getVisibility());
        // iv_agree_note toggles agreement: the first click disables opening and the second enables
        // it again.
        click(activity, R.id.iv_agree_note);
        assertFalse(open.isEnabled());
        click(activity, R.id.iv_agree_note);
        assertTrue(open.isEnabled());
        click(activity, R.id.tv_agree_note);
        // The agreement text opens a page whose parameters list holds the protocol address and its
        // title.
        assertEquals("[" + Constants.WEB_BASE_URL + "help/zb_protocol, 接单快递员协议]", next(activity).getStringArrayListExtra("parameters").toString());
        click(activity, R.id.tv_more);
        assertEquals(OnlineLearningActivity.class.getName(), next(activity).getComponent().getClassName());

        // Opening stores switch value 1 locally and in the server's user record, disables the open
        // view and hides the agreement block.
        click(open);
        waitToast("已开启");
        assertEquals("1 已开启 false 1", UserPrefs.getReceiveOrderSwitch() + " " + text(activity, R.id.tv_open_switch) + " "
                + open.isEnabled() + " " + server.find("users", "phone", "13800000001").getString("receiveOrder"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_agree_note).getVisibility());
        // Closing goes through confirm before the 已关闭 toast, and it leaves the stored switch at 0.
        click(activity, R.id.tv_close_switch);
        confirm();
        waitToast("已关闭");
        assertEquals("0 立即开启", UserPrefs.getReceiveOrderSwitch() + " " + text(activity, R.id.tv_open_switch));

        // back after a change: event, saved account, then the main screen
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The back key after a change posts event 12545 with an empty message and marks the stored
        // KBAccount for the phone as the current user. The screen then finishes and starts
        // MainActivity.
        assertEquals("[12545 ]", events.got.toString());
        assertTrue(SKuaidiApplication.getInstance().getDaoSession().getKBAccountDao().load("13800000001").getCurrentUser());
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());

        // A fresh activity with no change finishes on back and starts nothing.
        AboutReceiverOrderActivity unchanged = Robolectric.buildActivity(AboutReceiverOrderActivity.class).setup().get();
        click(unchanged, R.id.iv_title_back);
        assertTrue(unchanged.isFinishing());
        assertEquals(null, next(unchanged));
    }

    /**
     * Opens NewOrderActivity for one order id with position extra 3; the accept event's message
     * later carries the same value.
     */
    private static NewOrderActivity newOrder(String orderId) {
        Intent intent = new Intent().putExtra("MESSAGE_TYPE_ORDERID", orderId).putExtra("MESSAGE_TYPE_ORDER_POSTITON", "3");
        return Robolectric.buildActivity(NewOrderActivity.class, intent).setup().get();
    }

    @Test
    public void newOrderLoadsAndIsAcceptedOnce() throws Exception {
        StubServer server = login("sto", "上海市 浦东新区");
        NewOrderActivity activity = newOrder("Z1001");
        View accept = activity.findViewById(R.id.bt_overarea_query);
        TextView sender = activity.findViewById(R.id.tv_sender_name);
        // The test waits for the sender name before reading the other detail fields.
        waitFor(() -> sender.length() > 0);
        assertEquals("郑一 上海市上海市长宁区天山路1号 冯二 13900000012 2024-05-20 10:00 衣物", text(activity, R.id.tv_sender_name) + " "
                + text(activity, R.id.tv_sender_address) + " " + text(activity, R.id.tv_shou_name) + " " + text(activity, R.id.tv_shou_phone)
                + " " + text(activity, R.id.tv_fajian_date) + " " + text(activity, R.id.tv_thing));
        click(activity, R.id.iv_sender_call);
        // The call icon opens a dialog titled with the sender's number.
        assertEquals("13900000011", shadowOf((AlertDialog) dialog()).getTitle());

        // Accepting finishes the screen, toasts, posts event 34884 with message 3, and opens the
        // order detail for Z1001. On the server, the order then holds the courier's phone and
        // status 1.
        click(accept);
        waitFor(activity::isFinishing);
        assertEquals("接单成功", toast());
        assertEquals("[34884 3]", events.got.toString());
        Intent detail = next(activity);
        assertEquals(OrderInfoNewActivity.class.getName() + " Z1001 众包订单 未完成", detail.getComponent().getClassName() + " "
                + detail.getStringExtra("orderno") + " " + detail.getStringExtra("resource") + " " + detail.getStringExtra("orderStatus"));
        assertEquals("13800000001 1", order(server, "Z1001").getString("courier") + " " + order(server, "Z1001").getString("status"));

        // The server answers Z1002 as already taken, so accepting toasts and the screen stays
        // open.
        activity = newOrder("Z1002");
        TextView taken = activity.findViewById(R.id.tv_sender_name);
        waitFor(() -> taken.length() > 0);
        click(activity, R.id.bt_overarea_query);
        waitToast("该订单已被其他快递员抢走");
        assertFalse(activity.isFinishing());

        // the network goes: no accept; opened offline, nothing to call, and no accept without the detail
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, accepting stops at the network toast; the saved NetworkInfo is
        // restored later in the test.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(activity, R.id.bt_overarea_query);
        assertEquals("请检查您的网络！网络无连接", toast());
        // Opened offline, the call icon is invisible and accept is still clickable. Even once back
        // online, accepting without the loaded detail gives the same network toast, and the reset
        // makes sure that toast is a new one.
        activity = newOrder("Z1001");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_sender_call).getVisibility());
        assertTrue(activity.findViewById(R.id.bt_overarea_query).isClickable());
        shadowOf(cm).setActiveNetworkInfo(online);
        ShadowToast.reset();
        click(activity, R.id.bt_overarea_query);
        assertEquals("请检查您的网络！网络无连接", toast());
    }
}
