/*
 * Parcelable holder for an organisation record with four string fields: name, id, parent id and
 * internal code. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, and CREATOR lets Android rebuild single instances or arrays from a Parcel.
 */
package com.alreto.toparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AreaStreet implements Parcelable{
	
	private String orgname;
	private String id;
	private String parentid;
	private String orginternalcode;
	public String getOrgname() {
		return orgname;
	}
	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParentid() {
		return parentid;
	}
	public void setParentid(String parentid) {
		this.parentid = parentid;
	}
	public String getOrginternalcode() {
		return orginternalcode;
	}
	public void setOrginternalcode(String orginternalcode) {
		this.orginternalcode = orginternalcode;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(orgname);
		dest.writeString(id);
		dest.writeString(parentid);
		dest.writeString(orginternalcode);
	}
	
	public AreaStreet() {
		super();
	}
	
	/**
	 * Reads in the exact order writeToParcel wrote. Reordering one side without the other swaps
	 * field values.
	 */
	protected AreaStreet(Parcel in) {
        orgname=in.readString();
        id=in.readString();
        parentid=in.readString();
        orginternalcode=in.readString();
    }
	
	 /**
	  * Android looks up this public static field by name when unparcelling.
	  */
	 public static final Parcelable.Creator<AreaStreet> CREATOR = new Creator<AreaStreet>() {
	        @Override
			public AreaStreet[] newArray(int size) {
	            return new AreaStreet[size];
	        }

	        @Override
			public AreaStreet createFromParcel(Parcel in) {
	            return new AreaStreet(in);
	        }
	    };
}
