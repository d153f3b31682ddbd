/*
 * Read-only comment record: four String fields with getters only and no constructor arguments, so
 * values can arrive only through reflection.
 */
package com.allanor.skuaidi.entry;

/**
 * 快递圈帖子的一条评论；replay_shop 为被回复的人
 */
public class CircleExpressTuCaoDetail {
	private String message;
	private String replay_shop;
	private String content;
	private String update_time;

	public String getMessage() {
		return message;
	}

	public String getReplay_shop() {
		return replay_shop;
	}

	public String getContent() {
		return content;
	}

	public String getUpdate_time() {
		return update_time;
	}
}
