/*
 * One child's record inside a class detail: identity, contact, memo, allergy and hobby notes,
 * check-in and attendance state, and the child's parents.
 */
package com.solsaro.dao.beans;

import java.io.Serializable;
import java.util.List;

public class KlassChildren implements Serializable{
	public String _id;
	public String name;
	public String avatar;
	public String gender;
	public String dob;
	public String contact;
	public String memo;
	public String allergy;// 过敏
	public String hobby;// 爱好
	public String mobile;
	public String checkInStatus;
	public List<ResponseParent> parents;
	public String nickname;
	public String attend;
	public String state;
	
}
