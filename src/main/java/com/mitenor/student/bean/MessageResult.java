/*
 * Plain mutable record for one pushed message: title, body, digest, link, time, type, and teacher
 * grade and feedback, all strings, plus a read flag.
 */
package com.mitenor.student.bean;

/** 推送消息，由 xUtils DbUtils 存在本地（id 为自增主键） */
public class MessageResult {
	/**
	 * No getter or setter for id appears in this class.
	 */
	private int id;
	private String title;
	private String content;
	private String digest;
	private String href;
	private String messageTime;
	private String type;
	/**
	 * teacherGrade is kept as a string here, unlike the int teacherGrade in JudgeBack.
	 */
	private String teacherGrade;
	private String teacherFeedback;
	/**
	 * isread can be set but has no getter in this class.
	 */
	private boolean isread;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getMessageTime() {
		return messageTime;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTeacherGrade() {
		return teacherGrade;
	}

	public void setTeacherGrade(String teacherGrade) {
		this.teacherGrade = teacherGrade;
	}

	public String getTeacherFeedback() {
		return teacherFeedback;
	}

	public void setTeacherFeedback(String teacherFeedback) {
		this.teacherFeedback = teacherFeedback;
	}

	public void setIsread(boolean isread) {
		this.isread = isread;
	}
}
