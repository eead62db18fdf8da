/*
 * Pairs a city code with its city name for utility payments; both are plain strings set and read
 * through accessors.
 */
package com.prilalix.keaiduo.bean;

/**
 * 水电煤缴费城市实体类
 */
public class LifeCityMsgBean {

	private String cityCode;
	private String cityName;

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}
}
