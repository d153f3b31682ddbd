/*
 * download first reads the length with a separate request, sizes the local file to it, and starts
 * one DownloadThread for each unfinished segment. The calling thread then polls the threads and
 * sums the shared downloaded array into progress reports. Workers and caller share exit and error:
 * a worker's IOException is stored in error and rethrown by the caller, which also sets exit so
 * the other threads stop. download blocks until every thread ends, and it opens connections on the
 * calling thread.
 */
package com.allanor.skuaidi.activity.calllog.utils2.net.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 多线程下载：文件按线程数分段，各线程以 Range 请求下载自己那段写进同一文件；
 * 进度记在 FileService 里，文件还在时从上次的进度续传
 */
public class FileDownloader {
	private final String downloadUrl;
	private final File saveFile;
	private final int threadNum;
	private int[] downloaded;
	private volatile boolean exit = false;
	private volatile IOException error;

	public FileDownloader(Context context, String downloadUrl, File fileSaveDir, int threadNum) {
		this.downloadUrl = downloadUrl;
		// The file name is the part of the URL after the last slash.
		this.saveFile = new File(fileSaveDir, downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1));
		this.threadNum = threadNum;
	}

	/** 下载到文件，完成时返回文件长度；失败时抛出异常 */
	public int download(DownloadProgressListener listener) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		int fileSize = conn.getContentLength();
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK || fileSize <= 0) {
			conn.disconnect();
			throw new IOException("无法下载 " + downloadUrl);
		}
		conn.disconnect();
		// Saved progress is used only when the file is still on disk; otherwise every segment
		// starts from zero.
		Map<Integer, Integer> data = saveFile.exists() ? FileService.getData(downloadUrl) : new HashMap<Integer, Integer>();
		try (RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
			// Sizing the file to the full length lets each thread seek into its own segment and
			// write there.
			file.setLength(fileSize);
		}
		// Ceiling division: for 10 bytes and 3 threads, block is 4, giving segments 0-3, 4-7 and
		// 8-9.
		int block = (fileSize + threadNum - 1) / threadNum;
		downloaded = new int[threadNum];
		Thread[] threads = new Thread[threadNum];
		for (int i = 0; i < threadNum; i++) {
			downloaded[i] = data.containsKey(i) ? data.get(i) : 0;
			int start = i * block, end = Math.min(fileSize, start + block) - 1;
			// A segment that is already complete, or empty because there are more threads than
			// bytes, gets no thread. For 2 bytes and 3 threads, thread 2 would start at 2, past
			// its end of 1.
			if (start + downloaded[i] <= end) {
				threads[i] = new DownloadThread(i, start, end);
				threads[i].start();
			}
		}
		int size;
		boolean running = true;
		while (running) {
			running = false;
			for (Thread thread : threads) {
				if (thread != null) {
					// Waits at most 100 ms per thread, so progress is reported every round even
					// when no thread finishes.
					thread.join(100);
					running |= thread.isAlive();
				}
			}
			size = 0;
			for (int length : downloaded) {
				size += length;
			}
			if (error != null) {
				exit = true;
				// Setting exit first makes the remaining threads stop reading before the stored
				// IOException is rethrown.
				throw error;
			}
			listener.onDownloadSize(size, fileSize, saveFile.getPath());
		}
		// Reached when exit() was called from outside. The progress rows are kept, so a later
		// download can resume.
		if (exit) {
			throw new IOException("下载已取消");
		}
		FileService.delete(downloadUrl);
		listener.onDownloadComplete(saveFile.getPath());
		return fileSize;
	}

	/** 退出下载 */
	public void exit() {
		exit = true;
	}

	private final class DownloadThread extends Thread {
		private final int threadId, start, end;

		DownloadThread(int threadId, int start, int end) {
			this.threadId = threadId;
			this.start = start;
			this.end = end;
		}

		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
				// Resumes inside the segment: with start 4, end 7 and 2 bytes done, the request is
				// bytes=6-7.
				conn.setRequestProperty("Range", "bytes=" + (start + downloaded[threadId]) + "-" + end);
				// A plain 200 would mean the server ignored Range and is sending the whole file,
				// so any code other than 206 fails.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				try (InputStream in = conn.getInputStream(); RandomAccessFile file = new RandomAccessFile(saveFile, "rw")) {
					file.seek(start + downloaded[threadId]);
					byte[] buffer = new byte[8192];
					int n;
					while (!exit && (n = in.read(buffer)) != -1) {
						file.write(buffer, 0, n);
						downloaded[threadId] += n;
						// Progress is saved after every buffer, so an interrupted run repeats at
						// most the last buffer's bytes.
						FileService.update(downloadUrl, threadId, downloaded[threadId]);
					}
				}
			} catch (IOException e) {
				error = e;
			}
		}
	}
}
