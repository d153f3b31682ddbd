/*
 * Null-or-empty checks, and reading a whole file into a Base64 string.
 */
package com.allanor.skuaidi.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class StringUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 录音等文件内容转为 base64 字符串，读不到时为空串 */
	public static String recorderToString(String path) {
		File file = new File(path);
		byte[] data = new byte[(int) file.length()];
		try (FileInputStream in = new FileInputStream(file)) {
			int read = 0;
			// A single read may return fewer bytes than asked, so reading loops until the buffer
			// is full or the stream ends. On an early end the remaining bytes stay zero.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
