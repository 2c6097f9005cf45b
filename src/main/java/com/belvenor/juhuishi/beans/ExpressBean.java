/*
 * Plain holder of a courier company's name, phone number and picture URL, read and written only
 * through its getters and setters.
 */
package com.belvenor.juhuishi.beans;

/**
 * 快递公司
 */
public class ExpressBean {
	private String Name;
	private String Phone;
	private String PicUrl;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
}
