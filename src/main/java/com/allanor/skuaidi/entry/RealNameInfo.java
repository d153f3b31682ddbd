/*
 * Serializable holder for a person's identity details: name, sex, nation, birth, address and ID
 * number. Every value is kept as a String and stored exactly as passed.
 */
package com.allanor.skuaidi.entry;

import java.io.Serializable;

public class RealNameInfo implements Serializable {
	private String name;
	private String sex;
	private String nation;
	private String born;
	private String address;
	private String idno;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * sex, nation and born have setters only here, while name, address and idno can be both set
	 * and read.
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setBorn(String born) {
		this.born = born;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}
}
