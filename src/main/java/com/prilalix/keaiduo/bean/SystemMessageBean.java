/*
 * Holds one system message as ten private String fields with plain getters and setters and no
 * logic of its own. Every value is stored and returned as given, and each field is null until its
 * setter is called, so callers reading an unset message get null rather than empty text.
 */
package com.prilalix.keaiduo.bean;

/**
 * 查询系统消息
 *
 */
public class SystemMessageBean {
	/**
	 * sendTime and sendNumber are Strings, not date or numeric types, so sorting or counting by
	 * them needs parsing and handling of null or malformed text.
	 */
	private String messageTitle;
	private String messageContent;
	private String messageGid;
	private String readLabels;
	private String sendTime;
	private String messageReceive;
	private String messageType;
	private String messageChengHu;
	private String sendReason;
	private String sendNumber;
	
	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getMessageReceive() {
		return messageReceive;
	}
	public void setMessageReceive(String messageReceive) {
		this.messageReceive = messageReceive;
	}
	public String getMessageGid() {
		return messageGid;
	}
	public void setMessageGid(String messageGid) {
		this.messageGid = messageGid;
	}
	public String getSendTime() {
		return sendTime;
	}
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
	public String getMessageTitle() {
		return messageTitle;
	}
	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}
	public String getMessageChengHu() {
		return messageChengHu;
	}
	public void setMessageChengHu(String messageChengHu) {
		this.messageChengHu = messageChengHu;
	}
	public String getMessageContent() {
		return messageContent;
	}
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}
	public String getReadLabels() {
		return readLabels;
	}
	public void setReadLabels(String readLabels) {
		this.readLabels = readLabels;
	}
	public String getSendReason() {
		return sendReason;
	}
	public void setSendReason(String sendReason) {
		this.sendReason = sendReason;
	}
	public String getSendNumber() {
		return sendNumber;
	}
	public void setSendNumber(String sendNumber) {
		this.sendNumber = sendNumber;
	}
	
}
