/*
 * String helpers: a blank test that treats whitespace-only text as empty, and phone number
 * normalization.
 */
package com.allanor.skuaidi.util;

public class AllaNorStringUtilToolkit {

	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 去掉号码中的空格、横线和 +86/86 国家码 */
	public static String clearPhoneAreaCode(String phone) {
		if (phone == null) {
			return null;
		}
		String number = phone.replaceAll("[\\s-]", "");
		if (number.startsWith("+86")) {
			return number.substring(3);
		}
		// A bare 86 is stripped only at exactly 13 characters. For example, 86 followed by 11
		// digits gives those 11 digits, and shorter numbers starting with 86 stay as they are.
		if (number.startsWith("86") && number.length() == 13) {
			return number.substring(2);
		}
		return number;
	}
}
