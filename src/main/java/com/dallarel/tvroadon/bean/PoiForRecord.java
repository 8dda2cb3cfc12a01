/*
 * Describes a point of interest attached to a check-in and parcels only its id, name and address;
 * score, sid, type and sceneryid are not written to the parcel.
 */
package com.dallarel.tvroadon.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiForRecord implements Parcelable {
	public long poiid;
	public String name;
	public String address;
	public float score;	

	public long sid;
	public int type;
	public long sceneryid; // 所属景点id 

	/**
	 * Only name, address and poiid decide equality; a null name or address matches only another
	 * null.
	 */
	public boolean isTheSame(PoiForRecord aim) {
        if (aim == null) {
            return false;
        }
		return isSameString(this.name, aim.name) && isSameString(this.address, aim.address) && poiid == aim.poiid;
	}
	
    private boolean isSameString(String s, String t) {
        return s == null && t == null || (s != null && t != null && s.equals(t));
    }

	public static final Parcelable.Creator<PoiForRecord> CREATOR = new Parcelable.Creator<PoiForRecord>() {
        public PoiForRecord createFromParcel(Parcel in) {
        	// Reads in the same order writeToParcel writes; the fields that are not carried stay
        	// at their Java defaults.
        	PoiForRecord poi = new PoiForRecord();
        	poi.poiid = in.readLong();
        	poi.name = in.readString();
        	poi.address = in.readString();
            return poi;
        }

        public PoiForRecord[] newArray(int size) {
        	return new PoiForRecord[size];
        }        
    };
    
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(poiid);
		dest.writeString(name);
		dest.writeString(address);
	}

}
