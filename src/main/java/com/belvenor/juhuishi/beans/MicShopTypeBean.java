/*
 * Plain id and name pair for a shop item type, with getters and setters only.
 */
package com.belvenor.juhuishi.beans;

/**
 * 微店商品类型
 */
public class MicShopTypeBean {
	private int ID;
	private String Name;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
