/*
 * Exposes only the stored lastNo; neither field has a setter here.
 */
package com.allanor.skuaidi.activity.model;

/**
 * 通知编号缓存：上次用到的最大编号（FinalDb 表）
 */
public class SendSMSPhoneAboutExpressNoCache {
	private int id;
	private int lastNo;

	public int getLastNo() {
		return lastNo;
	}
}
