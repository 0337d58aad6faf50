/*
 * Reply that joins a person's friend profile with that person's list of circle entries.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class CircleGetUserAllRespones extends FriendInfoRespones {

	/**
	 * A fixed serialization id keeps stored instances readable after the class changes.
	 */
	private static final long serialVersionUID = -2962597601572010143L;
	List<CircleInfoResponse> circles;

	public List<CircleInfoResponse> getCircles() {
		return circles;
	}

	public void setCircle(List<CircleInfoResponse> circles) {
		this.circles = circles;
	}
	
}
