/*
 * Stores one article-list entry; all fields are private except PicUrl, which is public and also
 * has accessors, and as a Serializable class its Date field travels with it when an instance is
 * serialized.
 */
package com.belvenor.juhuishi.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * 心情文章某一条记录
 * 
 * */
public class ArticleHeadBean implements Serializable {
	private int ID;
	private String Title;
	private String UserName;
	public String PicUrl;
	private int ReadTime;
	private int IsGood;
	private int ReplyTime;
	/**
	 * EditTime and DateString are set separately and never derived from each other here, so a
	 * caller that updates one must update the other itself.
	 */
	private Date EditTime;
	private String DateString;

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public int getReadTime() {
		return ReadTime;
	}

	public void setReadTime(int readTime) {
		ReadTime = readTime;
	}

	public int getIsGood() {
		return IsGood;
	}

	public void setIsGood(int isGood) {
		IsGood = isGood;
	}

	public int getReplyTime() {
		return ReplyTime;
	}

	public void setReplyTime(int replyTime) {
		ReplyTime = replyTime;
	}

	public Date getEditTime() {
		return EditTime;
	}

	public void setEditTime(Date editTime) {
		EditTime = editTime;
	}

	public String getDateString() {
		return DateString;
	}

	public void setDateString(String dateString) {
		DateString = dateString;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

}
