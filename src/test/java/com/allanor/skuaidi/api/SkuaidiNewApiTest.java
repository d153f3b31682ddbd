/*
 * Tests of SkuaidiNewApi's order sync, offline order upload and customer sync against a
 * StubServer. They check the local SkuaidiNewDB tables, the sync dates in SkuaidiSpf and the
 * records the server holds. Order sync reports through a main-looper Handler that appends every
 * message's what to finished. sync() therefore waits for a cumulative message count together with
 * getSyncOrderState(). Customer sync reports through EventBus MessageEvents that Events collects
 * while it is registered. Because the database is a shared singleton, emptyTables() clears its
 * tables before and after every test.
 */
package com.allanor.skuaidi.api;

import static com.allanor.skuaidi.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.allanor.skuaidi.activity.model.CallRecordingMp3;
import com.allanor.skuaidi.db.FinalDBHelper;
import com.allanor.skuaidi.db.SkuaidiNewDB;
import com.allanor.skuaidi.entry.MessageEvent;
import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;
import com.allanor.skuaidi.util.SkuaidiSpf;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SkuaidiNewApiTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SkuaidiNewDB db = SkuaidiNewDB.getInstance();
    /**
     * Copy-on-write, so that waitFor can read it while the handler is still adding messages.
     */
    private final List<Integer> finished = new CopyOnWriteArrayList<>();
    /**
     * Every message counts, not only SYNC_FINISH, so the count keeps growing across all the syncs
     * in one test.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            finished.add(msg.what);
        }
    };
    private StubServer server;

    public static class Events {
        final List<String> seen = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            seen.add(event.message);
        }
    }

    @Before
    public void login() throws Exception {
        server = StubServer.start();
        SkuaidiSpf.saveLoginInfo(context, server.login("13800000001"), "13800000001", "", "sto", "", "", "王师傅", "1001",
                "123456", true);
    }

    /** One SkuaidiNewDB serves all tests: start and leave it empty. */
    @Before
    @After
    public void emptyTables() {
        // Only these four tables are cleared; any other table keeps rows from earlier tests.
        for (String table : new String[]{"orders", "order_im", "customer", "upload_order_cache"}) {
            db.getWritableDatabase().delete(table, null, null);
        }
    }

    /**
     * A null id, as used in the upload test, makes an order that exists only on the phone.
     */
    private static Order order(String id, String name, String phone, String voice) {
        Order order = new Order();
        order.setId(id);
        order.setName(name);
        order.setPhone(phone);
        order.setTime("2026-12-16 10:00:00");
        order.setVoice_name(voice);
        return order;
    }

    private static MyCustom custom(String id, String name, String phone, String address) {
        MyCustom custom = new MyCustom();
        custom.setId(id);
        custom.setName(name);
        custom.setPhone(phone);
        custom.setAddress(address);
        return custom;
    }

    /**
     * messages is the running total, not this sync's share. A full sync adds two messages here: 3
     * after the first, then 5 and 7.
     */
    private void sync(int messages) {
        SkuaidiNewApi.synchroOrderData(context, handler);
        waitFor(() -> finished.size() == messages && SkuaidiNewApi.getSyncOrderState());
    }

    private long count(String sql) {
        return DatabaseUtils.longForQuery(db.getReadableDatabase(), sql, null);
    }

    @Test
    public void orderSyncSendsLocalOrdersStoresTheServersOrdersAndChatAndReportsReadOnes() {
        SQLiteDatabase sql = db.getWritableDatabase();
        // A locally changed order, already read, is queued through syncOrderList so that the next
        // sync uploads it.
        Order changed = order("D800002", "钱女士（改）", "13900000012", null);
        changed.setLoc_order_id(7);
        changed.setIsread(1);
        db.syncOrderList(Collections.singletonList(changed));

        SkuaidiNewApi.synchroOrderData(context, handler);
        // The second call starts while the first sync is still running. It answers SYNC_FINISH at
        // once, which makes the total 3: one immediate message plus two from the real sync.
        SkuaidiNewApi.synchroOrderData(context, handler);
        assertTrue(handler.hasMessages(SkuaidiNewApi.SYNC_FINISH)); // a sync already running answers at once
        waitFor(() -> finished.size() == 3 && SkuaidiNewApi.getSyncOrderState());
        // The server now holds the changed customer name.
        assertEquals("钱女士（改）", server.find("sync_orders", "order_id", "D800002").getString("customer_name"));
        // The server's order for 13900000011 was stored locally.
        assertEquals(1, db.selectOrderCountByUserPhone("13900000011"));
        // After the sync, nothing is left to upload: no pending orders and no read ids.
        assertTrue(db.selectAllSyncOrder().isEmpty());
        assertEquals("", db.selectAllReadedOrderId());
        // Both chat messages of D800001 are stored: 501 as text only, 502 as a voice file with
        // length 6.
        assertEquals(2, count("SELECT COUNT(*) FROM order_im WHERE order_id = 'D800001'"));
        assertEquals(1, count("SELECT COUNT(*) FROM order_im WHERE oiid = '501' AND txt_content = '请下午来取件' AND voice_content IS NULL"));
        assertEquals(1, count("SELECT COUNT(*) FROM order_im WHERE oiid = '502' AND voice_content = 'voice/502.amr' AND voice_length = 6"));
        // The sync date is kept to check that the next sync moves it forward.
        String syncTime = SkuaidiSpf.getOrderListLastSyncDate();
        assertFalse(syncTime.isEmpty() || SkuaidiSpf.getOrderDetailListLastSyncDate().isEmpty());

        sql.execSQL("UPDATE orders SET isread = 1 WHERE order_id = 'D800001'"); // read on the phone
        sync(5);
        // A read flag set on the phone reaches the server, and the pending list is empty again.
        assertEquals(1, server.find("sync_orders", "order_id", "D800001").getIntValue("isread"));
        assertEquals("", db.selectAllReadedOrderId());
        assertTrue(SkuaidiSpf.getOrderListLastSyncDate().compareTo(syncTime) > 0);
        // Clearing both flags locally lets the next sync show that the server's read state is
        // copied back.
        sql.execSQL("UPDATE orders SET isread = 0, isread_upload = 0");
        sync(7); // the next sync brings the read state back from the server
        assertEquals(1, count("SELECT COUNT(*) FROM orders WHERE isread = 1 AND isread_upload = 1"));
    }

    @Test
    public void offlineOrdersAreUploadedAndTheirRecordingsGetTheServersNumbers() {
        // An order without an id is queued for upload; its voice name ties it to the recording
        // saved next.
        db.addOrder(order(null, "孙先生", "13900000031", "rec1.mp3"));
        CallRecordingMp3 mp3 = new CallRecordingMp3();
        // The recording's title must equal the order's voice name so that the upload can find it.
        ReflectionHelpers.setField(mp3, "title", "rec1.mp3");
        FinalDBHelper.getInstance().getFinalDB().save(mp3);
        SkuaidiNewApi.uploadOrders(context, handler);
        waitFor(() -> db.queryUploadOrderCache().isEmpty());
        // After the upload, the recording carries the number the server gave the order, and that
        // number finds the uploaded customer on the server.
        String number = FinalDBHelper.getInstance().getFinalDB().findAll(CallRecordingMp3.class, "id").get(0).getOrderNum();
        assertEquals("孙先生", server.find("sync_orders", "order_id", number).getString("customer_name"));

        db.addOrder(order(null, "周先生", "", null)); // no phone: the server takes the others only (2100)
        db.addOrder(order(null, "吴女士", "13900000032", null));
        SkuaidiNewApi.uploadOrders(context, handler);
        // The phoneless order stays in the upload cache, and the other one is accepted.
        waitFor(() -> db.queryUploadOrderCache().size() == 1);
        assertEquals("周先生", db.queryUploadOrderCache().get(0).getName());
        assertEquals("13900000032", server.find("sync_orders", "customer_name", "吴女士").getString("phone_number"));
    }

    @Test
    public void customersAreFetchedPageByPageThenLocalChangesGoUpAndComeBack() throws Exception {
        JSONArray onServer = server.db.getJSONArray("sync_customers");
        // 300 extra customers, enough that fetching them takes several pages.
        for (int i = 0; i < 300; i++) {
            onServer.add(new JSONObject().fluentPut("id", "m" + i).fluentPut("user_id", "1001").fluentPut("name", "客户" + i)
                    .fluentPut("tel", "1370000" + (1000 + i)).fluentPut("address", "").fluentPut("note", "").fluentPut("update_time", 1));
        }
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            new SkuaidiNewApi().synchroCacheCustomerData();
            // Each customer sync, successful or not, posts one MessageEvent.
            waitFor(() -> events.seen.size() == 1);
            // 303 is the 300 added here plus the 3 customers the server already held, since the
            // table was empty at the start.
            assertEquals(303, db.selectAllCustomer().size());
            // Only 3 rows carry page index 2: the last, partial page.
            assertEquals(3, count("SELECT COUNT(*) FROM customer WHERE _index = 2"));
            assertFalse(SkuaidiSpf.getCustomerLastSyncTime("1001").isEmpty());

            MyCustom added = custom("c9", "新客户", "13900000029", "新地址");
            db.insertCustomer(added);
            // The second argument marks the kind of change, as the server assertions show: 1 adds
            // c9, 2 edits c3 and 3 deletes c2.
            db.modifyCustomerById(added, 1);
            db.modifyCustomerById(custom("c3", "王五", "13900000033", "浦东新区3号"), 2);
            db.modifyCustomerById(custom("c2", "李四", "13900000022", "浦东新区2号"), 3);
            new SkuaidiNewApi().synchroCacheCustomerData();
            waitFor(() -> events.seen.size() == 2);
            assertTrue(server.find("sync_customers", "id", "c2").getBooleanValue("deleted"));
            assertEquals("新地址", server.find("sync_customers", "id", "c9").getString("address"));
            assertEquals("13900000033", server.find("sync_customers", "id", "c3").getString("tel"));
            assertFalse(db.isHaveCustomer("c2"));
            // Still 303 rows: c9 was added and c2 removed.
            assertEquals(303, db.selectAllCustomer().size());
            // A sync_state of 0 on every row means no local change is left pending.
            assertEquals(0, count("SELECT COUNT(*) FROM customer WHERE sync_state != 0"));

            // A newly started server does not know the saved login, so the next request fails as
            // timed out.
            StubServer.start(); // the session is gone
            new SkuaidiNewApi().synchroCacheCustomerData();
            waitFor(() -> events.seen.size() == 3);
            assertEquals("登录超时，请重新登录", ShadowToast.getTextOfLatestToast());
            // A failed sync still ends with the syncFinish event, so callers waiting on it are not
            // left hanging.
            assertEquals("syncFinish", events.seen.get(2));
        } finally {
            // Unregistering in finally keeps this subscriber off the shared EventBus even if an
            // assertion fails.
            EventBus.getDefault().unregister(events);
        }
    }
}
