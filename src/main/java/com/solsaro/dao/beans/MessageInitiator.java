/*
 * Minimal sender summary made of an id, a name and an avatar.
 */
package com.solsaro.dao.beans;

public class MessageInitiator {
	public String _id;
	public String name;
	public String avatar;
}
