/*
 * Read-only friend invitation between two InvitationUser ends, initiator and recipient. No field
 * has a setter, so the values are filled directly from the parsed body.
 */
package com.solsaro.dao.beans;

import java.util.List;

/**
 * A friend invitation; body holds the messages sent with it.
 */
public class InvitationResponse {
	private String _id;
	private InvitationUser initiator;
	private InvitationUser recipient;
	private List<String> body;
	/**
	 * The status and both times are kept as the server's strings, with no parsing or checks here.
	 */
	private String status;
	private String createdAt;
	private String updatedAt;

	public String get_id() {
		return _id;
	}

	public InvitationUser getInitiator() {
		return initiator;
	}

	public InvitationUser getRecipient() {
		return recipient;
	}

	public List<String> getBody() {
		return body;
	}

	public String getStatus() {
		return status;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}
}
