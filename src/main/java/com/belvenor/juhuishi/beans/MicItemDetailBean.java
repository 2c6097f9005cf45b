/*
 * Holds one shop item's images in two forms: Images as a raw JSON array string and PicUrls as a
 * list. Nothing here keeps the two in step.
 */
package com.belvenor.juhuishi.beans;

import java.util.List;

/**
 * 微店商品详情
 */
public class MicItemDetailBean {
	/** 图片(JSON数组字符串) */
	private String Images;
	private List<String> PicUrls;

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public List<String> getPicUrls() {
		return PicUrls;
	}

	public void setPicUrls(List<String> picUrls) {
		PicUrls = picUrls;
	}
}
