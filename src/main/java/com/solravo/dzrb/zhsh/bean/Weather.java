/*
 * Holds local weather as strings, temperature and update time included, so formatting is left to
 * the caller. All six fields have setters, and all but cityCode have getters.
 */
package com.solravo.dzrb.zhsh.bean;

import java.io.Serializable;

/**
 * 本地天气。
 */
public class Weather implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * cityCode is write-only in this class.
	 */
	private String cityCode;
	private String cityName;
	private String icon;
	private String temperature;
	private String updateTime;
	private String weather;

	public void setCityCode(String cityCode) { this.cityCode = cityCode; }
	public void setCityName(String cityName) { this.cityName = cityName; }
	public void setIcon(String icon) { this.icon = icon; }
	public void setTemperature(String temperature) { this.temperature = temperature; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public void setWeather(String weather) { this.weather = weather; }

	public String getCityName() { return cityName; }
	public String getIcon() { return icon; }
	public String getTemperature() { return temperature; }
	public String getUpdateTime() { return updateTime; }
	public String getWeather() { return weather; }
}
