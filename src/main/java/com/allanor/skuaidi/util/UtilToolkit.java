/*
 * Toasts, the package name, opening the app's settings page, and sort letters for customer names.
 * filledData sets each customer's sort letter in place through getFirstLetter. getFirstLetter
 * takes the first non-blank character and keeps a Latin letter uppercased. A two-byte GB2312
 * character is mapped to a letter by which GB_CODES range its code falls in, and anything else
 * gets "#".
 */
package com.allanor.skuaidi.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.allanor.skuaidi.application.SKuaidiApplication;
import com.allanor.skuaidi.entry.MyCustom;

import java.nio.charset.Charset;
import java.util.List;

public class UtilToolkit {

	/** GB2312 一级汉字按拼音排序，各声母第一个字的区位码 */
	private static final int[] GB_CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final String GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	public static void showToast(String msg) {
		Toast.makeText(SKuaidiApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	public static String getPkgName() {
		return SKuaidiApplication.getContext().getPackageName();
	}

	/** 打开应用详情设置页 */
	public static void showInstalledAppDetails(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
		// Needed because the context may not be an activity; starting an activity from a
		// non-activity context without this flag throws.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** 为客户填上按姓名拼音排序的首字母，非字母开头的为 "#" */
	public static List<MyCustom> filledData(List<MyCustom> customs) {
		// The list is changed in place, and the same list is returned.
		for (MyCustom custom : customs) {
			singlefilledData(custom);
		}
		return customs;
	}

	public static MyCustom singlefilledData(MyCustom custom) {
		custom.setSortLetters(getFirstLetter(custom.getName()));
		return custom;
	}

	private static String getFirstLetter(String name) {
		if (name == null || name.trim().length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(name.trim().charAt(0));
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		byte[] bytes = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		if (bytes.length == 2) {
			// Joins the two bytes big-endian into one code; for example, bytes 0xC1 and 0x02 give
			// 0xC102.
			int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
			// GB_LETTERS has one fewer entry than GB_CODES, so GB_CODES[i + 1] is the upper bound
			// of letter i. Codes below the first entry, or from the last entry on, fall through to
			// "#".
			for (int i = 0; i < GB_LETTERS.length(); i++) {
				if (code >= GB_CODES[i] && code < GB_CODES[i + 1]) {
					return String.valueOf(GB_LETTERS.charAt(i));
				}
			}
		}
		return "#";
	}
}
