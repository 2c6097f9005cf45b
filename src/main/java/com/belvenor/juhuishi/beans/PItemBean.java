/*
 * Describes one product: id and name, the merchant's id and name, image URL, description, model,
 * sale price, two custom strings and an int Num. It is Serializable so it can travel in an Intent.
 * ItemGroupAdapter shows only getName for each row.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 商品
 */
public class PItemBean implements Serializable {
	private int Id;
	private String Name;
	private int BrandId;
	private String BrandName;
	private String ImageUrl;
	private String Description;
	private String Model;
	/**
	 * SalePrice is a double, while SubmitMicItemBean keeps MarketPrice as a String. Converting one
	 * to the other's type is needed before comparing them.
	 */
	private double SalePrice;
	private String Custom2;
	private String Custom3;
	private int Num;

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

	public int getBrandId() {
		return BrandId;
	}

	public void setBrandId(int brandId) {
		BrandId = brandId;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getModel() {
		return Model;
	}

	public void setModel(String model) {
		Model = model;
	}

	public double getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}

	public String getCustom2() {
		return Custom2;
	}

	public void setCustom2(String custom2) {
		Custom2 = custom2;
	}

	public String getCustom3() {
		return Custom3;
	}

	public void setCustom3(String custom3) {
		Custom3 = custom3;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}
}
