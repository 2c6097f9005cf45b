/*
 * Holds one chat message with sender, receiver, read flag and date string; the three-argument
 * constructor fills only the message text, receiver ID and sender name, and everything else is
 * left to the setters.
 */
package com.belvenor.juhuishi.beans;

public class ChatMsgBean {
	private int ID;
	private String Msg;
	private int OrgID;
	private int SenderID;
	private int ReceiverID;
	private String SenderName;
	private String ReceiverName;
	/**
	 * IsReaded is an int, not a boolean, and is stored as given.
	 */
	private int IsReaded;
	private String DateString;
	private String PicUrl;

	public ChatMsgBean() {
		super();
	}

	/**
	 * 提交聊天内容，接受会员聊天请求时用到
	 */
	public ChatMsgBean(String msg, int receiverId, String senderName) {
		// ID, SenderID, ReceiverName, IsReaded, DateString and PicUrl are not set here, so they
		// stay 0 or null.
		super();
		Msg = msg;
		ReceiverID = receiverId;
		SenderName = senderName;
		// An int field is already 0 by default; the assignment makes that value explicit for
		// messages built this way.
		OrgID = 0;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public int getSenderID() {
		return SenderID;
	}

	public void setSenderID(int senderId) {
		SenderID = senderId;
	}

	public int getReceiverID() {
		return ReceiverID;
	}

	public void setReceiverId(int receiverId) {
		ReceiverID = receiverId;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getDateString() {
		return DateString;
	}

	public void setDateString(String dateString) {
		DateString = dateString;
	}

	public int getOrgID() {
		return OrgID;
	}

	public void setOrgID(int orgID) {
		OrgID = orgID;
	}

	public int getIsReaded() {
		return IsReaded;
	}

	public void setIsReaded(int isReaded) {
		IsReaded = isReaded;
	}

	public String getSenderName() {
		return SenderName;
	}

	public void setSenderName(String senderName) {
		SenderName = senderName;
	}

	public String getReceiverName() {
		return ReceiverName;
	}

	public void setReceiverName(String receiverName) {
		ReceiverName = receiverName;
	}

}
