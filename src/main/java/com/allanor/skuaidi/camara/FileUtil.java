/*
 * Checks whether external storage is mounted, and returns the picture folder on it, creating the
 * folder when it is absent.
 */
package com.allanor.skuaidi.camara;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 图片目录 &lt;ext&gt;/skuaidi/pic，不存在则创建
	 */
	public static File mkPicdir() {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/skuaidi/pic");
		dir.mkdirs();
		return dir;
	}
}
