/*
 * Search request holding a list of parameters that are combined as alternatives, in the $or form
 * sketched above.
 */
package com.solsaro.dao.beans;

import java.util.List;

//$or：[
//    {key:{$regex:'xx'}},
//    {key:{$regex:'xx'}},
//    {key:{$regex:'xx'}
//]
public class searchRequest {
	private List<searchParameterRequest> or;

	public List<searchParameterRequest> getOr() {
		return or;
	}

	public void setOr(List<searchParameterRequest> or) {
		this.or = or;
	}
}
