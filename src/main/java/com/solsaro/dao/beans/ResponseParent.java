/*
 * Parent profile as sent in replies: contact details, emname, relation, describe and signature
 * strings.
 */
package com.solsaro.dao.beans;

import java.io.Serializable;

public class ResponseParent implements Serializable {
	public String _id;
	public String name;
	public String mobile;
	public String avatar;
	public String gender;
	public String emname;
	public String nickname;
	public String relation;
	public String describe;//父母的describe 表内的该字段如果为父母解释:"家长"
	public String signature;

}
