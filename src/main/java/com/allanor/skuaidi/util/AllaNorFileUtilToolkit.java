/*
 * Deletes a file and returns the result of File.delete, which is false when nothing was deleted.
 */
package com.allanor.skuaidi.util;

import java.io.File;

public class AllaNorFileUtilToolkit {

	public static boolean deleteFile(File file) {
		return file.delete();
	}
}
