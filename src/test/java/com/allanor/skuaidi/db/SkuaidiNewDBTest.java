/*
 * Exercises the SkuaidiNewDB singleton's order, upload-cache and customer tables; each test writes
 * rows through one method and reads them back through others. Orders synced from the server
 * replace earlier rows with the same server id and carry sync and read-upload flags. Offline
 * orders get local ids in a separate cache and are not counted as the phone's orders. Customer
 * edits carry the sync state passed to modifyCustomerById.
 */
package com.allanor.skuaidi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.allanor.skuaidi.entry.MyCustom;
import com.allanor.skuaidi.entry.Order;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkuaidiNewDBTest {

	private final SkuaidiNewDB db = SkuaidiNewDB.getInstance();

	/**
	 * An order with isread 1 and readUploaded 0 is listed by selectAllReadedOrderId until
	 * modifyAllOrderIsReadStateUpload runs.
	 */
	private static Order order(String id, String phone, int isread, int readUploaded, String voice) {
		Order order = new Order();
		order.setId(id);
		order.setPhone(phone);
		order.setIsread(isread);
		order.setIsReadStateUpload(readUploaded);
		order.setVoice_name(voice);
		return order;
	}

	private static MyCustom custom(String id, String name, String phone) {
		MyCustom custom = new MyCustom();
		custom.setId(id);
		custom.setName(name);
		custom.setPhone(phone);
		return custom;
	}

	@Test
	public void syncedOrdersReplaceByServerIdAndReportReadOnesOnce() {
		db.syncOrderList(Arrays.asList(order("A1", "13800000001", 1, 0, null), order("A2", "13800000001", 0, 0, null)));
		assertEquals(2, db.selectAllSyncOrder().size());
		// modifyOrderSyncState clears the pending state of both orders, so selectAllSyncOrder
		// returns none until an order is synced again.
		db.modifyOrderSyncState();
		assertTrue(db.selectAllSyncOrder().isEmpty());

		// Syncing A2 again replaces its row instead of adding one, so the phone still has 2
		// orders, and only A2 is pending.
		db.syncOrderList(Arrays.asList(order("A2", "13800000001", 1, 0, null)));
		assertEquals(2, db.selectOrderCountByUserPhone("13800000001"));
		assertEquals("A2", db.selectAllSyncOrder().get(0).getId());
		// A2 is now read as well, so both ids come back comma-joined as A1,A2.
		assertEquals("A1,A2", db.selectAllReadedOrderId());
		db.modifyAllOrderIsReadStateUpload();
		// Once the read state counts as uploaded, the result is the empty string, not null.
		assertEquals("", db.selectAllReadedOrderId());
	}

	@Test
	public void offlineOrdersWaitInTheUploadCacheUnderTheirOwnLocalIds() {
		// A null id makes these offline orders, and the cache gives each one its own local id.
		db.addOrder(order(null, "13800000002", 1, 1, "a.mp3"));
		db.addOrder(order(null, "13800000002", 1, 1, "b.mp3"));
		List<Order> cached = db.queryUploadOrderCache();
		assertEquals(2, cached.size());
		int first = cached.get(0).getLoc_order_id();
		// Looking up the second local id returns b.mp3, so the two ids are distinct and the cache
		// lists rows in insertion order.
		assertEquals("b.mp3", db.queryUploadOrderCache(cached.get(1).getLoc_order_id()).getVoice_name());
		assertEquals(0, db.selectOrderCountByUserPhone("13800000002"));

		db.clearUploadOrderCache(first);
		// Clearing one local id removes only that row, and the lookup by that id then returns
		// null.
		assertNull(db.queryUploadOrderCache(first));
		assertEquals(1, db.queryUploadOrderCache().size());
		db.clearAllUploadOrderCache();
		assertTrue(db.queryUploadOrderCache().isEmpty());
	}

	@Test
	public void customersAreFoundByPhoneAndChangesKeepTheirSyncState() {
		db.insertCustomer(Arrays.asList(custom("1", "张三", "13800000003"), custom("2", "李四", "13900000004")));
		assertTrue(db.existCustomer("13800000003"));
		// existCustomer matches the whole number, so a number one digit short is not found;
		// selectFuzzySearchCustomer matches a fragment from inside the number.
		assertFalse(db.existCustomer("1380000000"));
		assertEquals("李四", db.selectFuzzySearchCustomer("0000004").get(0).getName());

		// The second argument is the sync state: 2 puts the row in the modified-to-sync list, and
		// 0 takes it out again.
		db.modifyCustomerById(custom("2", "李四改", "13900000004"), 2);
		assertEquals("李四改", db.selectAllModifyToSyncCustomer().get(0).getName());
		db.modifyCustomerById(custom("2", "李四", "13900000004"), 0);
		assertTrue(db.selectAllModifyToSyncCustomer().isEmpty());
		assertTrue(db.selectAllToSyncCustomer().isEmpty());

		// isHaveCustomer looks up by id, not by phone; deleting id 1 leaves one customer.
		assertTrue(db.isHaveCustomer("1"));
		db.deleteCustomer("1");
		assertFalse(db.isHaveCustomer("1"));
		assertEquals(1, db.selectAllCustomer().size());
	}
}
