/*
 * Serializable SMS template holding an id and its text, both exposed through getters only.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 短信模板
 */
public class ReplyModel implements Serializable {
	private String tid;
	private String modelContent;

	public String getTid() {
		return tid;
	}

	public String getModelContent() {
		return modelContent;
	}
}
