/*
 * Server reply describing a request between two parties: sender, recipient, initiator and child, a
 * class, timestamps kept as strings, and acceptance, status and cancellation details, alongside
 * the base response fields.
 */
package com.solsaro.http.beans;

import com.solsaro.dao.beans.BaseResponse;
import com.solsaro.dao.beans.Klasse;
import com.solsaro.dao.beans.MessageInitiator;

public class ResponseRequestTT extends BaseResponse {
	public String _id;
	public String to;
	public String from;
	public MessageInitiator initiator;
	public String createdAt;
	public String updatedAt;
	public String accepted;
	public String type;
	public String status;
	public String body;
	public String cancelledAt;
	public String cancelledBy;
	public Klasse klass;
	public MessageInitiator child;
}
