/*
 * Class reference made of an id and a name. Equality compares ids only.
 */
package com.solsaro.dao.beans;

public class Klasse {

	public String _id;
	public String name;
	public Klasse(String group_id , String groupName){
		_id = group_id;
		name = groupName;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean r;
		try {
			Klasse klasse = (Klasse)o;
			// A null id on either side, or an argument that is not a Klasse, throws here and falls
			// back to identity. For example, two Klasse("a1", …) with different names are equal.
			r = this._id.equals(klasse._id);
		} catch (Exception e) {
			r = super.equals(o);
		}
		
		return r;
	}
}
