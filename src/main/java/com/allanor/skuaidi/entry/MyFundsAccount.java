/*
 * Plain holder for an account's fund figures and its linked payout accounts, each kept as a String
 * and returned by its getter exactly as the setter stored it.
 */
package com.allanor.skuaidi.entry;

public class MyFundsAccount {
	/**
	 * Money amounts and the score are Strings rather than numbers, so any sum or comparison has to
	 * parse them first; each is null until set.
	 */
	private String avail_money;
	private String notavail_money;
	private String withdrawable_money;
	private String score;
	/**
	 * The three payout account fields are independent of each other; each stays null unless its
	 * own setter is called.
	 */
	private String baidu_account;
	private String alipay_account;
	private String wxpay_openid;

	public String getAvail_money() {
		return avail_money;
	}

	public void setAvail_money(String avail_money) {
		this.avail_money = avail_money;
	}

	public String getNotavail_money() {
		return notavail_money;
	}

	public void setNotavail_money(String notavail_money) {
		this.notavail_money = notavail_money;
	}

	public String getWithdrawable_money() {
		return withdrawable_money;
	}

	public void setWithdrawable_money(String withdrawable_money) {
		this.withdrawable_money = withdrawable_money;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getBaidu_account() {
		return baidu_account;
	}

	public void setBaidu_account(String baidu_account) {
		this.baidu_account = baidu_account;
	}

	public String getAlipay_account() {
		return alipay_account;
	}

	public void setAlipay_account(String alipay_account) {
		this.alipay_account = alipay_account;
	}

	public String getWxpay_openid() {
		return wxpay_openid;
	}

	public void setWxpay_openid(String wxpay_openid) {
		this.wxpay_openid = wxpay_openid;
	}
}
