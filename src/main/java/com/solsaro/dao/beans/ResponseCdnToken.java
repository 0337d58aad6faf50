package com.solsaro.dao.beans;

/**
 * 
 * "token" : "{“*"}", //  string   要上传到cdn的token    必填 
 * "domain" : "{“*"}", //  string   下载的根域名       必填
 * 
 */
public class ResponseCdnToken extends BaseResponse {
	/**
	 * CDN的上传Token
	 * */
	public String token;
	/**
	 * 下载的根域名 
	 * */
	public String domain;
	
	/**
	 * prefix is not documented above; it may be null.
	 */
	public String prefix;
}
