/*
 * Pairs a question ID with a reply text.
 */
package com.belvenor.juhuishi.beans;

public class ChatAnswerBean {
	private int QuestionID;
	private String Reply;

	public ChatAnswerBean() {
		super();
	}

	/**
	 * Fills both fields at once, whereas the no-argument constructor leaves QuestionID at 0 and
	 * Reply null until the setters run.
	 */
	public ChatAnswerBean(int questionID, String reply) {
		super();
		QuestionID = questionID;
		Reply = reply;
	}

	public int getQuestionID() {
		return QuestionID;
	}

	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}

	public String getReply() {
		return Reply;
	}

	public void setReply(String reply) {
		Reply = reply;
	}

}
