/*
 * File helpers for the app's folder on external storage: existence checks, directory creation,
 * deletion, and UTF-8 read and write of whole text files.
 */
package com.allanor.skuaidi.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class FileUtils {

	/** 应用在存储卡上的根目录 */
	public static String toRootPath() {
		return Constants.STORAGE_ROOT + "/skuaidi";
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static boolean fileMkdirs(String path) {
		return new File(path).mkdirs();
	}

	public static boolean fileDelete(String path) {
		return new File(path).delete();
	}

	public static StringBuffer readToBuffer(String path) throws IOException {
		StringBuffer buffer = new StringBuffer();
		// Reads in 1024-char chunks. Try-with-resources closes the reader even when read throws,
		// and any IOException reaches the caller.
		try (Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
			char[] chars = new char[1024];
			int n;
			while ((n = reader.read(chars)) > 0) {
				buffer.append(chars, 0, n);
			}
		}
		return buffer;
	}

	public static void writeString2SD(String dir, String fileName, String content) {
		// Creates any missing directories first. The result is not checked, since it is false
		// whenever they already exist.
		new File(dir).mkdirs();
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName)), "UTF-8")) {
			writer.write(content);
		} catch (IOException e) {
			// Write errors are only printed, so callers cannot tell whether the file was written.
			e.printStackTrace();
		}
	}
}
