/*
 * Checks that CallLogsDB keeps every added number in insertion order, duplicates included, and
 * that removeAll returns the number of rows it removed (three here) and leaves the list empty.
 */
package com.allanor.skuaidi.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallLogsDBTest {

	@Test
	public void storesListsAndClearsNumbers() {
		CallLogsDB db = new CallLogsDB();
		assertTrue(db.add("13800000001") > 0);
		db.add("13800000002");
		db.add("13800000001");
		assertEquals(Arrays.asList("13800000001", "13800000002", "13800000001"), db.getAllNumber());
		assertEquals(3, db.removeAll());
		assertTrue(db.getAllNumber().isEmpty());
	}
}
