/*
 * Common reply envelope holding a status code, a message and an error map, with a JSON text form
 * built by Gson. Every response class in this package extends it, directly or through another
 * response.
 */
package com.solsaro.dao.beans;

import com.google.gson.Gson;

import java.util.Map;

public class BaseResponse  {
	
	public BaseResponse(){
		// Code defaults to 200, so a reply counts as success until something assigns another code.
		code = 200;
	}
	
	/**
	 * 判断结果标识；实现逻辑时，请返回标准HTTP返回值
	 */
	public int code;
	
	/**
	 * 结果的文字说明，实现逻辑时初始化成空字符串即可
	 */
	public String message;
	
	/**
	 * 其他需要返回给对方的错误信息，json格式；比如类型错误如下：
	 * {'age': ['Must be an integer']}
	 */
	public Map<String, Object> error;

	@Override
	public String toString() {
		// Gson writes the fields of the runtime subclass as well, so a subclass's data appears in
		// this text.
		return new Gson().toJson(this).toString();
	}
	
	
}
