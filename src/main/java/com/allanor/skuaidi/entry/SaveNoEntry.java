/*
 * FinalDb table row recording a saved number: its source, save time, user phone, letter and
 * integer value, each filled through a setter.
 */
package com.allanor.skuaidi.entry;

/**
 * 记录下一个可用编号（FinalDb 表）
 */
public class SaveNoEntry {
	/**
	 * id is a primitive int that stays 0 until the database layer assigns it.
	 */
	private int id;
	private String save_from;
	private long saveTime;
	private String save_userPhone;
	private String save_letter;
	/**
	 * save_number is a primitive int, so a row whose number was never set reads as 0.
	 */
	private int save_number;

	public void setSave_from(String save_from) {
		this.save_from = save_from;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public void setSave_userPhone(String save_userPhone) {
		this.save_userPhone = save_userPhone;
	}

	public void setSave_letter(String save_letter) {
		this.save_letter = save_letter;
	}

	public void setSave_number(int save_number) {
		this.save_number = save_number;
	}
}
