/*
 * Login reply fields shared by both role-specific login replies: account id, mobile, messaging
 * credentials, avatar and token.
 */
package com.solsaro.dao.beans;

public class LoginInfoBaseResponse extends BaseResponse {

	// 两种登陆都返回的字段
	public String _id;
	public String mobile;
	public String emname;
	public String empwd;
	public String avatar;

	/* 自定义的字段 */
	public String token;// 登陆状态
	public boolean hasResetPassword;

}
