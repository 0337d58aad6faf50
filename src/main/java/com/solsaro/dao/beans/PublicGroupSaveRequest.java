package com.solsaro.dao.beans;

/**
 * Request body that saves (collects) a public group, named by its emname.
 */
public class PublicGroupSaveRequest {
	/**
	 * Only emname is sent; the group is named by it, not by _id.
	 */
	private String emname;

	public void setEmname(String emname) {
		this.emname = emname;
	}
}
