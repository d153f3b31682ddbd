/*
 * Holds a courier's phone number under an integer id, both readable and writable, as one row of
 * the review-info table.
 */
package com.allanor.skuaidi.activity.model;

/**
 * 快递员审核资料（FinalDb 表 CourierReviewInfo）
 */
public class CourierReviewInfo {

	private int id;
	private String courierPhone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCourierPhone() {
		return courierPhone;
	}

	public void setCourierPhone(String courierPhone) {
		this.courierPhone = courierPhone;
	}
}
