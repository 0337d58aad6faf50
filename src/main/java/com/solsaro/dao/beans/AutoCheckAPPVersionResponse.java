/*
 * Version-check reply that adds an update flag and a download address to the base status.
 */
package com.solsaro.dao.beans;

public class AutoCheckAPPVersionResponse extends BaseResponse {
	/**
	 * 是否需要更新软件
	 */
	public boolean needUpdate;
	
	/**
	 * 下載地址
	 */
	public String downloadUrl;
}
