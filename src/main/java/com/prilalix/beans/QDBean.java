/*
 * Mutable holder of two strings, a return code and a description, each read and written through
 * its own getter and setter.
 */
package com.prilalix.beans;

/**
 * 插件应答实体的基类：应答码与应答描述
 */
public class QDBean {
	private String returnCode;
	private String desc;

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
