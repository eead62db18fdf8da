/*
 * Carries one POS device entry as five String properties with plain getters and setters and no
 * validation.
 */
package com.prilalix.keaiduo.bean;

public class ManagerPosBean {
	private String deviceMac;
	private String devicenumber;
	/**
	 * devicenote and devicetype start as empty strings, so reading them before any setter returns
	 * empty text, while deviceMac, devicenumber and terminalnumber return null until set.
	 */
	private String devicenote = "";
	private String devicetype = "";
	private String terminalnumber;

	public String getTerminalnumber() {
		return terminalnumber;
	}

	public void setTerminalnumber(String terminalnumber) {
		this.terminalnumber = terminalnumber;
	}

	public String getDeviceMac() {
		return deviceMac;
	}

	public void setDeviceMac(String deviceMac) {
		this.deviceMac = deviceMac;
	}

	public String getDevicenumber() {
		return devicenumber;
	}

	public void setDevicenumber(String devicenumber) {
		this.devicenumber = devicenumber;
	}

	public String getDevicenote() {
		return devicenote;
	}

	public void setDevicenote(String devicenote) {
		this.devicenote = devicenote;
	}

	public String getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}
}
