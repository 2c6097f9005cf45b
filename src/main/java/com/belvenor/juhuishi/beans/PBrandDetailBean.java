/*
 * Holds a single image string for a merchant's detail view.
 */
package com.belvenor.juhuishi.beans;

/**
 * 商家详情
 */
public class PBrandDetailBean {
	private String Image;

	public String getImage() {
		return Image;
	}

	public void setImage(String image) {
		Image = image;
	}
}
