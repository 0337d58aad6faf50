/*
 * Reply carrying a list of circle entries on top of the base status fields.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class CircleGetMyAllRespones extends BaseResponse {
	
	List<CircleInfoResponse> circles;

	public List<CircleInfoResponse> getCircles() {
		return circles;
	}

	/**
	 * This setter is named in the singular. Gson ignores the name because it fills the field
	 * directly.
	 */
	public void setCircle(List<CircleInfoResponse> circles) {
		this.circles = circles;
	}
	
}
