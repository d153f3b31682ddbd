/*
 * Checks customer sorting by the sort letter that UtilToolkit.filledData assigns, plus the helpers
 * that check and clean phone numbers and format times, money and order numbers for display.
 */
package com.allanor.skuaidi.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.allanor.skuaidi.entry.MyCustom;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilToolkitTest {

	@Test
	public void customersSortByTheFirstPinyinLetterWithOthersLast() {
		List<MyCustom> customs = new ArrayList<>();
		for (String name : new String[] { "张三", "123", "阿明", "bob", "李四", "" }) {
			MyCustom custom = new MyCustom();
			custom.setName(name);
			customs.add(custom);
		}
		// The sorted result is read back through customs, so filledData must return that same
		// list. The expected string shows Chinese names taking their pinyin initial, Latin names
		// taking their first letter uppercased, and the digits and empty name taking # and sorting
		// last.
		Collections.sort(UtilToolkit.filledData(customs), new PinyinComparator());
		StringBuilder letters = new StringBuilder();
		for (MyCustom custom : customs) {
			letters.append(custom.getSortLetters());
		}
		assertEquals("ABLZ##", letters.toString());
	}

	@Test
	public void phoneNumbersAndTimesAreReadAsTheScreensShowThem() {
		assertTrue(CommonUtil.judgeWhetherIsPhone("13800138000"));
		// Ten digits fail the check, and null is rejected rather than thrown on.
		assertFalse(CommonUtil.judgeWhetherIsPhone("1380013800"));
		assertFalse(CommonUtil.judgeWhetherIsPhone(null));
		// Spaces, dashes and the 86 prefix, with or without a plus sign, are stripped down to the
		// 11-digit number.
		assertEquals("13800138000", AllaNorStringUtilToolkit.clearPhoneAreaCode("+86 138-0013-8000"));
		assertEquals("13800138000", AllaNorStringUtilToolkit.clearPhoneAreaCode("8613800138000"));

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long now = System.currentTimeMillis();
		String today = format.format(new Date(now));
		// The expected text is built from the clock. Today gives 今天 plus hours and minutes, taken
		// from characters 11 to 16 of the formatted time, and one day earlier gives 昨天.
		assertEquals("今天 " + today.substring(11, 16), Utility.getTimeDate2(today));
		assertTrue(Utility.getTimeDate2(format.format(new Date(now - 24 * 3600 * 1000L))).startsWith("昨天 "));
		// An older time keeps only month, day, hours and minutes.
		assertEquals("01-02 03:04", Utility.getTimeDate2("2001-01-02 03:04:05"));
		// formatMoney pads to two decimals and keeps the 元 suffix; formatOrderNo groups digits in
		// fours, leaving a shorter last group.
		assertEquals("12.50元", Utility.formatMoney("12.5元"));
		assertEquals("1234 5678 90", Utility.formatOrderNo("1234567890"));
	}
}
