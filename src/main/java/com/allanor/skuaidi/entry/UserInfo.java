/*
 * Serializable record of the logged-in user, holding session id, user id, name, phone, password,
 * area, courier company number and name, branch and shop id. Each field has a plain getter and
 * setter, with no check or conversion.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class UserInfo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps saved instances readable across compatible field changes;
	 * changing it makes previously serialized objects fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * session_id is stored as given; the class does not check it or tie it to userId.
	 */
	private String session_id;
	private String userId;
	private String userName;
	private String phoneNumber;
	private String pwd;
	private String area;
	/**
	 * expressNo and expressFirm are set separately, so nothing keeps the company number and name
	 * in step.
	 */
	private String expressNo;// 快递公司编号
	private String expressFirm;// 快递公司名称
	private String branch;
	/**
	 * indexShopId is independent of branch, and neither is validated here.
	 */
	private String indexShopId;

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public String getExpressFirm() {
		return expressFirm;
	}

	public void setExpressFirm(String expressFirm) {
		this.expressFirm = expressFirm;
	}

	public String getBranch() {
		return branch;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getIndexShopId() {
		return indexShopId;
	}

	public void setIndexShopId(String indexShopId) {
		this.indexShopId = indexShopId;
	}
}
