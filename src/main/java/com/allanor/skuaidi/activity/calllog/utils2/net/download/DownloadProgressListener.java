package com.allanor.skuaidi.activity.calllog.utils2.net.download;

/**
 * 下载文件的状态监听接口
 *
 */
public interface DownloadProgressListener {
	
	/**
	 * Download the process
	 * @param downloadSize
	 */
	public void onDownloadSize(int downloadSize,int totalSize,String filename);
	
	/**
	 * Called once the named file has finished downloading.
	 */
	public void onDownloadComplete(String filename);
}
