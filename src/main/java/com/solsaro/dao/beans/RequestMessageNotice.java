package com.solsaro.dao.beans;

import java.util.List;

/**
 * confirm is a string, not a boolean; the meaning of type depends on whether this is an invitation
 * or a notice.
 */
public class RequestMessageNotice {
	/**
	 * 是否需要回执 ： 
	 * 用与个人接受者才需要确认接受
	 * 群组需要确认是全员标识(true/false)
	 * **/
	public String confirm;
	/**
	 * 类型：
	 * 如果是邀请码是统一编号
	 * 如果是通知,是通知和请求时间
	 * 	
	 * **/
	public String type;
	/**
	 * 发送者的基本信息
	 * _id:名字来自user.enname
	 * 
	 * **/
	public MessageInitiator initiator;
	/**
	 * 班级的基本信息
	 * _id
	 * name通知给哪个班级
	 * 
	 * **/
	public List<Klasse> klasses;
	
	/**
	 * body内容 
	 * */
	public BodyNotice body;

}
