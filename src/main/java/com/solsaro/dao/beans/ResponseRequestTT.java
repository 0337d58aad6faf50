/*
 * Reply describing one request record: status, parties, child, class, and when and by whom it was
 * created, updated, accepted or cancelled.
 */
package com.solsaro.dao.beans;

public class ResponseRequestTT extends BaseResponse {
	public String _id;
	public String status;
	public String body;
	public String from;
	public String to;
	public String type;
	public String createdAt;
	public String updatedAt;
	public MessageInitiator child;
	public MessageInitiator initiator;
	public String cancelledBy;
	public String accepted;
	public Klasse klass;
	public String orderBy;
	public String cancelledAt;
}
