/*
 * One points record: what happened, how many points as an int, and the date, kept as a String
 * rather than a date type.
 */
package com.belvenor.juhuishi.beans;

/**
 * 积分记录
 */
public class PMarkBean {
	private String Thing;
	private int Marks;
	private String Date;

	public String getThing() {
		return Thing;
	}

	public void setThing(String thing) {
		Thing = thing;
	}

	public int getMarks() {
		return Marks;
	}

	public void setMarks(int marks) {
		Marks = marks;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
}
