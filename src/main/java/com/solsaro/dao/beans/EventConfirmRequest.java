/*
 * Request body listing children, as strings, for an event confirmation.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class EventConfirmRequest {
	public List<String> children;
}
