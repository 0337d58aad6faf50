/*
 * Reply to sending a circle entry: the base status plus a data wrapper that holds the created
 * entry.
 */
package com.solsaro.dao.beans;

public class CircleSendResponse extends BaseResponse {
	circleInfoData data;

	public circleInfoData getData() {
		return data;
	}

	public void setData(circleInfoData data) {
		this.data = data;
	}
	
	/**
	 * The base constructor still runs here, so code starts at 200.
	 */
	public CircleSendResponse(){
		
	}
	
	/**
	 * Static nested class, so code can create it without a response instance.
	 */
	public static class circleInfoData{
		CircleInfoResponse circle;

		public CircleInfoResponse getCircle() {
			return circle;
		}

		public void setCircle(CircleInfoResponse circle) {
			this.circle = circle;
		}
		
	}
}
