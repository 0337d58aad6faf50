/*
 * Invitation request that pairs an initiating party with a recipient, both of type InvitationUser,
 * plus a list of body strings. Gson reads and writes the private fields directly, while Java
 * callers use the accessors.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class InvitationRequest {
	/**
	 * 发起的User
	 * */
	private InvitationUser initiator;
	/**
	 * 接受的Group
	 * */
	private InvitationUser recipient;
	
	private List<String> body;
	
	public InvitationUser getInitiator() {
		return initiator;
	}
	public void setInitiator(InvitationUser initiator) {
		this.initiator = initiator;
	}
	public InvitationUser getRecipient() {
		return recipient;
	}
	public void setRecipient(InvitationUser recipient) {
		this.recipient = recipient;
	}
	public List<String> getBody() {
		return body;
	}
	public void setBody(List<String> body) {
		this.body = body;
	}

	

	
}
