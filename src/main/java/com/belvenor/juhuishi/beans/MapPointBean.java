/*
 * Carries a named place with its address, latitude and longitude. It is Serializable so it can
 * ride in an Intent extra, which is how MapActivity reads it with getSerializable("object").
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;

/**
 * 地图坐标
 */
public class MapPointBean implements Serializable {
	private int ID;
	private String Name;
	private String Address;
	/**
	 * LatLng takes latitude first and longitude second, so keep the pair in that order when
	 * building a point.
	 */
	private double Latitude;
	private double Longitude;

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

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}
}
