/*
 * Roll-call request listing, for each child, the child's id and check-in status.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class RequestRollCall {
	public List<UpdateKidCheck> children;
	public static class UpdateKidCheck{
		public String _id;
		public String checkInStatus;
	}
}
