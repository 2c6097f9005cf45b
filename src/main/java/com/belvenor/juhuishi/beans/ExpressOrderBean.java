/*
 * Plain holder for a waybill: an int ID and its number, kept as a String.
 */
package com.belvenor.juhuishi.beans;

/**
 * 快递单号
 */
public class ExpressOrderBean {
	private int ID;
	private String Number;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getNumber() {
		return Number;
	}

	public void setNumber(String number) {
		Number = number;
	}
}
