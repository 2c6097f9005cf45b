/*
 * Describes one merchant: id, name, logo and special picture URLs, main market and product, phone
 * numbers, number, address, company name, area and an IsRight value. Every field except Id is a
 * String. It is Serializable, so a merchant can be passed in an Intent.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 商家
 */
public class PBrandBean implements Serializable {
	/**
	 * Unlike most beans here, the key is spelled Id, not ID, and its accessors are getId and
	 * setId.
	 */
	private int Id;
	private String Name;
	private String LogoImage;
	private String SpecialPic;
	private String MainMarket;
	private String Tel;
	private String SMSPhone;
	private String Number;
	private String Address;
	private String CompanyName;
	private String Area;
	/**
	 * IsRight is held as a String, not a boolean or int, so it has to be compared as text.
	 */
	private String IsRight;
	private String MainProduct;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getLogoImage() {
		return LogoImage;
	}

	public void setLogoImage(String logoImage) {
		LogoImage = logoImage;
	}

	public String getSpecialPic() {
		return SpecialPic;
	}

	public void setSpecialPic(String specialPic) {
		SpecialPic = specialPic;
	}

	public String getMainMarket() {
		return MainMarket;
	}

	public void setMainMarket(String mainMarket) {
		MainMarket = mainMarket;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public String getSMSPhone() {
		return SMSPhone;
	}

	/**
	 * The parameter sMSPhone is the field name SMSPhone with its first letter lowered.
	 */
	public void setSMSPhone(String sMSPhone) {
		SMSPhone = sMSPhone;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getArea() {
		return Area;
	}

	public void setArea(String area) {
		Area = area;
	}

	public String getIsRight() {
		return IsRight;
	}

	public void setIsRight(String isRight) {
		IsRight = isRight;
	}

	public String getMainProduct() {
		return MainProduct;
	}

	public void setMainProduct(String mainProduct) {
		MainProduct = mainProduct;
	}
}
