/*
 * Notice body made of a title, a sender, a recipient and a list of typed content items. Each item
 * holds a type and a value. Depending on which constructor builds it, an item also holds either a
 * duration or a weekday.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class BodyNotice {
	/**
	 * 标题: 
	 * 发送/请求通知&请求入T台
	 * 
	 * **/
	public String title;
	/**
	 * 发送方：
	 * 通知发送方的emName; 
	 * 请求人的emName,请求类型:特殊的字符串 
	 * 
	 * **/
	public String from;
	/**
	 * 通知接收方 
	 * "touser":[1,6]//对于接收发送通知时，提供接受通知用户id
	 * 
	 * **/
	public String to;
	/**
	 * 通知内容：
	 * "content":
	 * [{type:'type',value:'1'}]
	 * Indeed:时间和标题; 点击触发修改发送/请求通知界面
	 * type:通知内容的类型
	 * value:通知内容
	 * 
	 * **/
	
	public List<ContentNotice> content;
	
	/**
	 * 通知内容的类型：内容和时间
	 */
	public static class ContentNotice{
		public String type;
		public String value;
		public String duration;
		public int weekday;
		
		/**
		 * With this constructor, duration stays null and weekday stays 0.
		 */
		public ContentNotice(String type, String value){
			this.type =type;
			this.value =value;
		}
		
		public ContentNotice(String type, String value, String duration){
			this.type =type;
			this.value =value;
			this.duration =duration;
		}
		
		/**
		 * With the other two constructors, weekday stays 0. With this one, duration stays null.
		 */
		public ContentNotice(String type, String value, int weekday){
			this.type =type;
			this.value =value;
			this.weekday =weekday;
		}
	}
}
