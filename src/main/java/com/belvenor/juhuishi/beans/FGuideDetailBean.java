/*
 * Holds directions to one place as a name plus two parallel routes, one for bus travel and one for
 * driving, each made of a picture URL and a description.
 */
package com.belvenor.juhuishi.beans;

public class FGuideDetailBean {

	private String Name;
	/**
	 * The URL and description of each route are separate Strings, so either may be set while the
	 * other stays null.
	 */
	private String BusRoutePicUrl;
	private String BusRouteDescription;
	private String DrivingPicUrl;
	private String DrivingDescription;

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getBusRoutePicUrl() {
		return BusRoutePicUrl;
	}

	public void setBusRoutePicUrl(String busRoutePicUrl) {
		BusRoutePicUrl = busRoutePicUrl;
	}

	public String getBusRouteDescription() {
		return BusRouteDescription;
	}

	public void setBusRouteDescription(String busRouteDescription) {
		BusRouteDescription = busRouteDescription;
	}

	public String getDrivingPicUrl() {
		return DrivingPicUrl;
	}

	public void setDrivingPicUrl(String drivingPicUrl) {
		DrivingPicUrl = drivingPicUrl;
	}

	public String getDrivingDescription() {
		return DrivingDescription;
	}

	public void setDrivingDescription(String drivingDescription) {
		DrivingDescription = drivingDescription;
	}

}
