/*
 * Message reply that is generic in its body type T. It carries read and unread counts, the
 * initiator, the classes and the recipients.
 */
package com.solsaro.dao.beans;

import com.google.gson.Gson;

import java.util.List;

public class ResponseMessage<T> extends BaseResponse {
	public String _id;// consume 哪边的判断:父母端判断的是某个消息是否位于列表内部，老师端是判断是否某个通知已读
	public String type;
	public String emname;
	public String emdesc;
	public String status;
	public String createdAt;
	public int read;
	public int unread;
	public boolean confirm;
	public T body;
	public MessageInitiator initiator;
	public String updatedAt;
	public String orderBy;
	public List<Klasse> klasses;
	public List<MessageRecipient> recipients;
	public String accepted;

	@Override
	public String toString() {
		// Gives the same JSON form as the base class. Because body is declared with a type
		// variable, Gson writes it using the class of the object it actually holds.
		return new Gson().toJson(this).toString();
	}
}
