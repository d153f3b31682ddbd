package com.allanor.skuaidi.util;

/**
 * Spoken Chinese numbers to digits.
 */
public class ChineseTextUtils {

	private static final String DIGITS = "零一二三四五六七八九";
	private static final String UNITS = "十百千";

	/**
	 * Each numeral becomes its digit (幺 is 1, 两 is 2, 〇 is 0): "一三八" gives "138". With
	 * withUnit, a run holding 十, 百 or 千 is read as one number: "二十三" gives "23", "一百零五"
	 * "105". Other characters stay.
	 */
	public static String chineseToNumber(String text, boolean withUnit) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		int i = 0;
		while (i < text.length()) {
			int end = i;
			boolean hasUnit = false;
			while (end < text.length() && (digit(text.charAt(end)) >= 0 || UNITS.indexOf(text.charAt(end)) >= 0)) {
				hasUnit |= UNITS.indexOf(text.charAt(end)) >= 0;
				end++;
			}
			if (end == i) {
				out.append(text.charAt(i++));
			} else if (withUnit && hasUnit) {
				int total = 0;
				int current = 0;
				for (; i < end; i++) {
					int unit = UNITS.indexOf(text.charAt(i));
					if (unit < 0) {
						current = digit(text.charAt(i));
					} else {
						total += (current == 0 ? 1 : current) * (int) Math.pow(10, unit + 1);
						current = 0;
					}
				}
				out.append(total + current);
			} else {
				for (; i < end; i++) {
					int value = digit(text.charAt(i));
					out.append(value >= 0 ? String.valueOf(value) : String.valueOf(text.charAt(i)));
				}
			}
		}
		return out.toString();
	}

	private static int digit(char c) {
		if (c == '幺') {
			return 1;
		}
		if (c == '两') {
			return 2;
		}
		if (c == '〇') {
			return 0;
		}
		return DIGITS.indexOf(c);
	}

	/**
	 * Drops the Chinese characters.
	 */
	public static String removeHanzi(String text) {
		return text == null ? null : text.replaceAll("[\\u4e00-\\u9fa5]", "");
	}
}
