/*
 * Base callback whose success and error hooks do nothing until overridden.
 */
package com.solsaro.util;

/**
 * 回调类
 * 
 */
public class CallbackAction {

	public void success(Object obj) {
	}
	
	public void error(int code, Object obj) {
	}

}
