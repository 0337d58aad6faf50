package com.solsaro.dao.bean;

/**
 * The hours in which notifications are shown: from and to as "H:mm", and for each day of the
 * week whether it is a working day.
 */
public class CustomizedNotificationSetting {
	/**
	 * For example, from "8:00" to "18:30".
	 */
	public String from;
	public String to;
	/**
	 * One entry per day of the week, true for a working day.
	 */
	private boolean[] workday;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public boolean[] getWorkday() {
		return workday;
	}

	public void setWorkday(boolean[] workday) {
		this.workday = workday;
	}
}
