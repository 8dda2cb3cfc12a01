/*
 * Holds an administrative address (country, province, city, district, street) plus a numeric
 * cityid, and makes it Parcelable. getAddress builds a space-joined string from the upper levels,
 * and isTheSame compares every field including street. writeToParcel and CREATOR share a fixed
 * order that leaves out street.
 */
package com.dallarel.tvroadon.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class GeoCity implements Parcelable {
	
	public String street;  // 街区
	public String city;	   // 城市
	public String province;// 省
	public String country; // 国家
	public int cityid;    
	public String district;// 县城
	
	/**
	 * Returns defAddr unchanged when country is null, or when country, province, city and district
	 * are all set. Otherwise it joins the set levels with single spaces; for example, country "A",
	 * province "B" and a null city give "A B".
	 */
	public String getAddress(String defAddr) {
		if (this.country != null) {
			if (this.province == null) { 
				defAddr = country;
			} else {
				if (this.city == null) {
					defAddr = country + " " + province;
				} else {
					if(this.district == null){
						defAddr = country + " " + province + " " + city;
					}				
				}
			}
		} 
		
		return defAddr;
	}

	public boolean isTheSame(GeoCity aim) {
        if (aim == null) {
            return false;
        }
		return isSameString(this.country, aim.country) && isSameString(this.province, aim.province) &&
			isSameString(this.city, aim.city) && isSameString(this.district, aim.district) &&
			isSameString(this.street, aim.street) && this.cityid == aim.cityid;
	}
	
    private boolean isSameString(String s, String t) {
        return s == null && t == null || (s != null && t != null && s.equals(t));
    }
	
	public static final Parcelable.Creator<GeoCity> CREATOR = new Parcelable.Creator<GeoCity>() {
        public GeoCity createFromParcel(Parcel in) {
        	GeoCity city = new GeoCity();
        	// Reads in the order writeToParcel writes; street is never read, so it is null after
        	// unparcelling.
        	city.cityid = in.readInt();
        	city.country = in.readString();
        	city.province = in.readString();
        	Log.d("createFromParcel", "city: " + city.city);
        	city.city = in.readString();
        	Log.d("createFromParcel", "district: " + city.city);
        	city.district = in.readString();
            return city;
        }

        public GeoCity[] newArray(int size) {
        	return new GeoCity[size];
        }        
    };
    
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cityid);
		dest.writeString(country);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);		
	}	
}
