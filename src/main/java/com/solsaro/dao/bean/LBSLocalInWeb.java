/*
 * Plain holder of a location result; every field, including latitude, longitude and accuracy, is a
 * string, so any numeric parsing is left to the reader.
 */
package com.solsaro.dao.bean;

public class LBSLocalInWeb {
	public String country;
	public String province;
	public String city;
	public String district;
	public String adCode;
	public String cityCode;
	public String road;
	public String address;
	public String latitude;
	public String longitude;
	public String locationType;
	public String accuracy;
}
