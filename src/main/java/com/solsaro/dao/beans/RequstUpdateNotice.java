package com.solsaro.dao.beans;

/**
 * Wraps only the notice body when a notice is updated.
 */
public class RequstUpdateNotice {
	/**
	 * 通知或者请求入T台
	 * 
	 * from: emName
	 * **/
	public BodyNotice body;

}
