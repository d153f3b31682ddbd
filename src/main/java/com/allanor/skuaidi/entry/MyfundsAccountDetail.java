/*
 * Mutable record for one entry in a funds account history, holding eleven String fields, each
 * reached through a matching getter and setter that neither checks nor converts the value.
 */
package com.allanor.skuaidi.entry;

public class MyfundsAccountDetail {
	/**
	 * type and income_type_val are separate free-form Strings; nothing here keeps them consistent
	 * with each other or with resultTypeStr.
	 */
	private String type;
	private String income_type_val;
	private String desc;
	private String trade_number;
	private String resultTypeStr;
	/**
	 * avail_time and success_time are kept as text, so the class neither parses nor orders them.
	 */
	private String avail_time;
	private String available_money;
	private String order_number;
	private String success_time;
	/**
	 * money and available_money are both Strings, so totals or comparisons must parse them first,
	 * and a null or non-numeric value has to be handled there.
	 */
	private String money;
	/**
	 * is_successed is a String, not a boolean, so callers compare its text themselves and must
	 * allow for null.
	 */
	private String is_successed;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIncome_type_val() {
		return income_type_val;
	}

	public void setIncome_type_val(String income_type_val) {
		this.income_type_val = income_type_val;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTrade_number() {
		return trade_number;
	}

	public void setTrade_number(String trade_number) {
		this.trade_number = trade_number;
	}

	public String getResultTypeStr() {
		return resultTypeStr;
	}

	public void setResultTypeStr(String resultTypeStr) {
		this.resultTypeStr = resultTypeStr;
	}

	public String getAvail_time() {
		return avail_time;
	}

	public void setAvail_time(String avail_time) {
		this.avail_time = avail_time;
	}

	public String getAvailable_money() {
		return available_money;
	}

	public void setAvailable_money(String available_money) {
		this.available_money = available_money;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getSuccess_time() {
		return success_time;
	}

	public void setSuccess_time(String success_time) {
		this.success_time = success_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getIs_successed() {
		return is_successed;
	}

	public void setIs_successed(String is_successed) {
		this.is_successed = is_successed;
	}
}
