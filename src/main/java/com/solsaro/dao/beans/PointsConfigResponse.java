package com.solsaro.dao.beans;

/**
 * One way of giving flowers: its id, how many flowers (value) and its picture.
 */
public class PointsConfigResponse {
	private String _id;
	/**
	 * How many flowers this option gives; an absent value reads 0.
	 */
	private int value;
	private String url;

	public String get_id() {
		return _id;
	}

	public int getValue() {
		return value;
	}

	public String getUrl() {
		return url;
	}
}
