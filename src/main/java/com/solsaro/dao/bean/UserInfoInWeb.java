/*
 * Holds name, id, mobile and token as public strings, with no logic.
 */
package com.solsaro.dao.bean;

public class UserInfoInWeb {
	public String name;
	public String id;
	public String mobile; 
	public String token;
}
