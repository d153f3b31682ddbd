/*
 * Decodes the file at path into a full-size Bitmap via BitmapFactory, which returns null when
 * decoding fails.
 */
package com.allanor.skuaidi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtil {

	public static Bitmap convertToBitmap(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
