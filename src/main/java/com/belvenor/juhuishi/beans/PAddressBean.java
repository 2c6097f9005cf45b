/*
 * A delivery address with recipient name, phone, address text and an int Default value. It is
 * Serializable so it can be passed between screens.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 收货地址
 */
public class PAddressBean implements Serializable {
	private int ID;
	private String UserName;
	private String Phone;
	private String Address;
	/**
	 * Only the lower-case default is a Java keyword, so the capitalised field compiles. The
	 * setter's parameter is named _default for that reason.
	 */
	private int Default;
	/**
	 * IsMod is a boxed Boolean, so getIsMod can return null. Unboxing an unset value in a
	 * condition throws NullPointerException.
	 */
	private Boolean IsMod;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getDefault() {
		return Default;
	}

	public void setDefault(int _default) {
		Default = _default;
	}

	public Boolean getIsMod() {
		return IsMod;
	}

	public void setIsMod(Boolean isMod) {
		IsMod = isMod;
	}
}
