/*
 * Request payload with type, sender, recipient, body text and classes. The initiator and the child
 * are sent as objects that hold only an id.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class ReqeustTTRequest {
	public String type;
	public String from;
	public String to;
	public String body;
	public List<Klasse> klasses;
	public IdObject initiator;
	public IdObject child;
	
	/**
	 * The body argument comes last. The two id strings are wrapped in IdObject, so each serializes
	 * as an object with one _id field.
	 */
	public ReqeustTTRequest(String type, String from, String to, List<Klasse> klasses, String initiator_id, String child_id, String body){
		this.type = type;
		this.from = from;
		this.to = to;
		this.body = body;
		this.klasses = klasses;
		this.initiator = new IdObject(initiator_id);
		this.child = new IdObject(child_id);
	}
	
	
	/**
	 * Non-static inner class, built only through the enclosing request's constructor.
	 */
	class IdObject{
		public IdObject(String _id){
			this._id = _id;
		}
		public String _id;
	}
}
