/*
 * Bean of three String fields about registration state, each with a plain getter and setter and no
 * validation.
 */
package com.allanor.skuaidi.entry;

public class CheckCodeInfo {
	private String registStatus;
	/**
	 * registered and registStatus are both free-form Strings, so compare them as text rather than
	 * as booleans or numbers.
	 */
	private String registered;
	private String registDesc;

	public String getRegistStatus() {
		return registStatus;
	}

	public void setRegistStatus(String registStatus) {
		this.registStatus = registStatus;
	}

	public String getRegistered() {
		return registered;
	}

	public void setRegistered(String registered) {
		this.registered = registered;
	}

	public String getRegistDesc() {
		return registDesc;
	}

	public void setRegistDesc(String registDesc) {
		this.registDesc = registDesc;
	}
}
