/*
 * Holds one job posting with brand contact details and orders postings by a date parsed from the
 * editTime string. setEditTime and getDateTime both parse editTime into dateTime with one shared
 * static SimpleDateFormat, and compareTo reads dates only through getDateTime, so every comparison
 * during a sort parses the text again.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ERecruitmentBean implements Serializable,
		Comparable<ERecruitmentBean> {
	private String jobName;

	private int brandID;
	private String brandName;
	private String brandTel;
	private String brandAddress;
	private String requirement;
	private String editTime;
	private String brandLogoImageUrl;

	private Date dateTime;
	/**
	 * One formatter instance is shared by every bean of this class; its pattern must match the
	 * editTime strings, or parsing throws ParseException and dateTime is left unchanged.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy\ufffd\ufffdMM\ufffd\ufffddd\ufffd\ufffd");
	private String wagsName; // 薪酬

	public String getJobName() {
		return jobName;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
		// A null or empty editTime skips parsing, and a failed parse is swallowed, so in both
		// cases dateTime keeps whatever it held before.
		if (editTime != null && !editTime.equals("")) {
			try {
				dateTime = sdf.parse(editTime);
			} catch (ParseException e) {
			}
		}
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public int getBrandID() {
		return brandID;
	}

	public void setBrandID(int brandID) {
		this.brandID = brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandTel() {
		return brandTel;
	}

	public void setBrandTel(String brandTel) {
		this.brandTel = brandTel;
	}

	public String getBrandAddress() {
		return brandAddress;
	}

	public void setBrandAddress(String brandAddress) {
		this.brandAddress = brandAddress;
	}

	public String getBrandLogoImageUrl() {
		return brandLogoImageUrl;
	}

	public void setBrandLogoImageUrl(String brandLogoImageUrl) {
		this.brandLogoImageUrl = brandLogoImageUrl;
	}

	public Date getDateTime() {
		if (editTime != null && !editTime.equals("")) {
			try {
				dateTime = sdf.parse(editTime);
			} catch (ParseException e) {
			}
		}
		return dateTime;
	}

	public String getWagsName() {
		return wagsName;
	}

	public void setWagsName(String wagsName) {
		this.wagsName = wagsName;
	}

	@Override
	public int compareTo(ERecruitmentBean another) {
		// A bean without a date sorts before one with a date; two without dates are equal.
		int i = -1;
		if (getDateTime() != null && another.getDateTime() != null) {
			// With dates at 1000 ms and 2000 ms this returns -1, so an ascending sort puts the
			// earlier posting first.
			i = Long.compare(getDateTime().getTime(), another.getDateTime()
					.getTime());
		} else if (another.getDateTime() == null) {
			i = getDateTime() == null ? 0 : 1;
		}
		return i;
	}

}
