/*
 * Request body carrying the new circle cover value.
 */
package com.solsaro.dao.beans;

public class CricleUpdateCirclecoverRequest {
	
	String circleCover;

	public String getCircleCover() {
		return circleCover;
	}

	public void setCircleCover(String circleCover) {
		this.circleCover = circleCover;
	}
	
}
