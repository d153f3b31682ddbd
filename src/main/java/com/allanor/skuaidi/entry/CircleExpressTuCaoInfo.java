/*
 * Serializable post record, so it can be passed in an Intent or Bundle. Most fields are read-only.
 * Only huifu, good and is_good have setters, which lets those values be changed locally after the
 * object has been filled.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 快递圈帖子（吐槽）
 */
public class CircleExpressTuCaoInfo implements Serializable {
	private String id;
	private String wduser_id;
	private String channel;
	private String content;
	private String imageurls;
	private String imageurlsbig;
	private String message;
	private String update_time;
	private String huifu;
	private String good;
	/**
	 * A primitive boolean, so it defaults to false when the source omits it, while the String
	 * fields default to null.
	 */
	private boolean is_good;

	public String getId() {
		return id;
	}

	public String getWduser_id() {
		return wduser_id;
	}

	public String getChannel() {
		return channel;
	}

	public String getContent() {
		return content;
	}

	public String getImageurls() {
		return imageurls;
	}

	public String getImageurlsbig() {
		return imageurlsbig;
	}

	public String getMessage() {
		return message;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getHuifu() {
		return huifu;
	}

	public void setHuifu(String huifu) {
		this.huifu = huifu;
	}

	public String getGood() {
		return good;
	}

	public void setGood(String good) {
		this.good = good;
	}

	/**
	 * The accessor names follow the bean rule for a boolean property called is_good, which gives
	 * isIs_good and setIs_good.
	 */
	public boolean isIs_good() {
		return is_good;
	}

	public void setIs_good(boolean is_good) {
		this.is_good = is_good;
	}
}
