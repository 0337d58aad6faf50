/*
 * Class detail reply: class id and name, birthdays, date, leave and care strings, and the
 * children.
 */
package com.solsaro.dao.beans;

import java.io.Serializable;
import java.util.List;

public class ResponseKlassDetail extends BaseResponse implements Serializable {

	public String _id;
	public String name;
	public String[] birthday;
	public String date;
	public String leave;
	public String care;
	public List<KlassChildren> children;

}
