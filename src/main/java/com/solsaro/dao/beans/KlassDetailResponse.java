/*
 * Class detail reply for one date. It lists the children, the class id, and who last updated the
 * record and when.
 */
package com.solsaro.dao.beans;

import java.io.Serializable;
import java.util.List;

public class KlassDetailResponse extends BaseResponse implements Serializable {

	/**
	 * A fixed serialization id keeps serialized copies compatible when the class changes.
	 */
	private static final long serialVersionUID = -8893849042520269366L;

	public String _id;
	public String date;
	public List<KidResponse> children;
	public String klassId;
	public String updatedAt;
	public PersonResponse updatedBy;

}
