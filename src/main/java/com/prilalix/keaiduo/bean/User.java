/*
 * Holds the signed-in user's profile and session values as strings. The account screens put
 * getUserForId and getAccessCredentials into slots 0 and 1 of every request they build, so these
 * two must be set before those screens load data. clear resets all nine fields to null in one
 * call.
 */
package com.prilalix.keaiduo.bean;

/**
 * 登录用户信息：用户编号、访问凭证等，登录后保存在 Property.userInfo
 */
public class User {

	private String userForId;
	private String accessCredentials;
	private String phoneNumber;
	private String userName;
	private String email;
	private String cardNumber;
	private String taskPhoto;
	private String idCardCount;
	private String idCardFlag;

	public String getUserForId() {
		return userForId;
	}

	public void setUserForId(String userForId) {
		this.userForId = userForId;
	}

	public String getAccessCredentials() {
		return accessCredentials;
	}

	public void setAccessCredentials(String accessCredentials) {
		this.accessCredentials = accessCredentials;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public String getTaskPhoto() {
		return taskPhoto;
	}

	public void setTaskPhoto(String taskPhoto) {
		this.taskPhoto = taskPhoto;
	}

	public void setIdCardCount(String idCardCount) {
		this.idCardCount = idCardCount;
	}

	public void setIdCardFlag(String idCardFlag) {
		this.idCardFlag = idCardFlag;
	}

	/** 退出登录时清空 */
	public void clear() {
		// After clearing, getUserForId and getAccessCredentials return null until they are set
		// again, and any request built in the meantime receives those nulls.
		userForId = null;
		accessCredentials = null;
		phoneNumber = null;
		userName = null;
		email = null;
		cardNumber = null;
		taskPhoto = null;
		idCardCount = null;
		idCardFlag = null;
	}
}
