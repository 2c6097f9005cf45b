/*
 * Holds the data for one reply to an article, with public fields plus matching accessors; unlike
 * the head beans it is not Serializable, so it cannot go where Java serialization is required.
 */
package com.belvenor.juhuishi.beans;

public class ArticleReplyBean {
	public int HeadID;
	public String Reply;
	/**
	 * IsReplyFloor is an int flag; the Floor fields below are stored whatever its value, and their
	 * ints default to 0 when unset.
	 */
	public int IsReplyFloor;
	public int FloorUserID;
	public String FloorUserName;
	public String FloorReply;
	public int FloorReplyID;

	public int getHeadID() {
		return HeadID;
	}

	public void setHeadID(int headID) {
		HeadID = headID;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
	}

	public int getIsReplyFloor() {
		return IsReplyFloor;
	}

	public void setIsReplyFloor(int isReplyFloor) {
		IsReplyFloor = isReplyFloor;
	}

	public int getFloorUserID() {
		return FloorUserID;
	}

	public void setFloorUserID(int floorUserID) {
		FloorUserID = floorUserID;
	}

	public String getFloorUserName() {
		return FloorUserName;
	}

	public void setFloorUserName(String floorUserName) {
		FloorUserName = floorUserName;
	}

	public String getFloorReply() {
		return FloorReply;
	}

	public void setFloorReply(String floorReply) {
		FloorReply = floorReply;
	}

	public int getFloorReplyID() {
		return FloorReplyID;
	}

	public void setFloorReplyID(int floorReplyID) {
		FloorReplyID = floorReplyID;
	}

}
