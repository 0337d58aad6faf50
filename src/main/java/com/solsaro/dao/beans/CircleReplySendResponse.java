/*
 * Reply to sending a circle reply: the base status plus a data wrapper that holds the resulting
 * circle entry.
 */
package com.solsaro.dao.beans;

public class CircleReplySendResponse extends BaseResponse {
	private CircleReplySendResponseData data;

	public CircleReplySendResponseData getData() {
		return data;
	}

	public void setData(CircleReplySendResponseData data) {
		this.data = data;
	}
	
	/**
	 * Non-static inner class: each instance is tied to an enclosing response, so code must create
	 * it through one, as in response.new CircleReplySendResponseData().
	 */
	public class CircleReplySendResponseData{
		private CircleInfoResponse circle;

		public CircleInfoResponse getCircle() {
			return circle;
		}

		public void setCircle(CircleInfoResponse circle) {
			this.circle = circle;
		}
		
	}
}
