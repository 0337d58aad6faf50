package com.solsaro.dao.beans;

/**
 * Only the mobile field is sent.
 */
public class SendMobileCodeRequest {
	public String mobile;//	string	手机号码，目前只支持国内的手机号码，格式为：^1\d{10}$	必填
}
