/*
 * Holds one integer previous state with a plain getter and setter.
 */
package com.allanor.skuaidi.activity.model;

public class PhoneCallState {
	
	private int oldState;

	public int getOldState() {
		return oldState;
	}

	public void setOldState(int oldState) {
		this.oldState = oldState;
	}
	
}
