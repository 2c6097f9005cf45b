/*
 * Holds only the name of one filter condition.
 */
package com.belvenor.juhuishi.beans;

/**
 * 筛选条件
 */
public class PSeriesBean {
	private String Name;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}
}
