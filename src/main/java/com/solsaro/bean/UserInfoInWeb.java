/*
 * Plain holder for a user's id, name, mobile and token.
 */
package com.solsaro.bean;

public class UserInfoInWeb {
    public String id;
    public String name;
    public String mobile;
    public String token;
}
