/*
 * Carries a check-in location (raw and corrected coordinates, a GeoCity, a PoiForRecord and
 * several ids) and moves it between Android components as a Parcelable. isTheSame compares two
 * locations field by field and hands the nested objects to GeoCity.isTheSame and
 * PoiForRecord.isTheSame. The parcel holds only chkinid, lat, lng, city, poi, poiName, newpoiid,
 * sceneryid and localityid, in that order. CREATOR reads them back in the same order onto a no-arg
 * instance, so every other field comes back with that constructor's defaults.
 */
package com.dallarel.tvroadon.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CheckinLoc implements Parcelable {
    
    /**
     * Marks an unset coordinate; 1000 lies outside any valid latitude or longitude, so it cannot
     * match a real point.
     */
    public static final double NO_LOCATION = 1000.0;

    public String poiid;
    public String newpoiid;
    
    public double lat; // 坐标值
    public double lng;
    
    public double latE;
    public double lngE;

    public String cityid; // 城市id

    public GeoCity city; // 地址
    public PoiForRecord poi;

    public int sensor;
    public String poiName; // 如果是地图选点，这里记录那个点的名称
	public long sceneryid;
	public long localityid;
	long chkinid; // 服务器确立签到id
    
    /**
     * Coordinates must match exactly as doubles. A nested city or poi matches only when both sides
     * are null or the nested isTheSame holds. latE, lngE, sensor, sceneryid, localityid and
     * chkinid play no part in the result.
     */
    public boolean isTheSame(CheckinLoc aim) {
        if (aim == null) {
            return false;
        }
        return aim.lat == this.lat && aim.lng == this.lng &&
               isSameString(poiid, aim.poiid) && isSameString(newpoiid, aim.newpoiid) &&
               isSameString(cityid, aim.cityid) && isSameString(poiName, aim.poiName) && 
               (this.city == null ? aim.city == null : this.city.isTheSame(aim.city)) &&
               (this.poi == null ? aim.poi == null : this.poi.isTheSame(aim.poi));
    }
    
    /**
     * True when both are null, or both are non-null and equal; one null and one non-null counts as
     * different.
     */
    private boolean isSameString(String s, String t) {
        return s == null && t == null || (s != null && t != null && s.equals(t));
    }
    	
    /**
     * Every coordinate starts at NO_LOCATION and poiName starts as an empty string rather than
     * null; fields that the parcel does not carry keep these values after CREATOR builds an
     * instance.
     */
    public CheckinLoc() {
    	super();
    	lat = NO_LOCATION;
    	lng = NO_LOCATION;
    	latE = NO_LOCATION; // 修正后的值
    	lngE = NO_LOCATION;
    	sensor = 0;
    	poiName = "";
    }
    
    /**
     * Returns the most specific non-empty level: district, then city, then province, then country.
     * For example, an empty district with city "X" gives "X". Returns null when city is null or
     * every level is empty.
     */
    public String getCityForTD() {
    	String ret = null;
    	if(city != null) {
        	if(!TextUtils.isEmpty(city.district)) {
        		ret = city.district;
        	} else if(!TextUtils.isEmpty(city.city)) {
        		ret = city.city;
        	} else if(!TextUtils.isEmpty(city.province)) {
        		ret = city.province;
        	} else if(!TextUtils.isEmpty(city.country)) {
        		ret = city.country;
        	}			
    	}
    	return ret;
    }
    
	private String removeProvince(String str) {
		if (str != null && str.trim().length() > 2) {
			int l = str.length();
			String s1 = str.substring(l - 1, l);
			if (s1.equals("省") || s1.equals("市")) {
				return str.substring(0, l - 1);
			}
		}
		return str;
	}
    
    /**
     * Sets only the coordinates and city; unlike the no-arg constructor, latE and lngE stay 0.0
     * and poiName stays null.
     */
    public CheckinLoc(double lat, double lng, GeoCity city) {
    	super();
    	this.lat = lat;
    	this.lng = lng;
    	this.city = city;
    }

    public CheckinLoc(double lat, double lng) {
    	super();
    	this.lat = lat;
    	this.lng = lng;
    	this.city = null;
    }
    
    public static final Parcelable.Creator<CheckinLoc> CREATOR = new Parcelable.Creator<CheckinLoc>() {
        public CheckinLoc createFromParcel(Parcel in) {
        	// Reads in exactly the order writeToParcel writes; changing one side without the other
        	// shifts every later field.
        	CheckinLoc loc = new CheckinLoc();
        	loc.chkinid = in.readLong();
        	loc.lat = in.readDouble();
        	loc.lng = in.readDouble();
        	// Each nested parcelable is read with its own class loader; a null written by
        	// writeParcelable comes back as null.
        	loc.city = (GeoCity) in.readParcelable(GeoCity.class.getClassLoader());
        	loc.poi = (PoiForRecord) in.readParcelable(PoiForRecord.class.getClassLoader());
        	loc.poiName = in.readString();
        	loc.newpoiid = in.readString();
        	loc.sceneryid = in.readLong();
        	loc.localityid = in.readLong();
            return loc;
        }

        public CheckinLoc[] newArray(int size) {
        	return new CheckinLoc[size];
        }        
    };	
    	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(chkinid);
        dest.writeDouble(lat); 
        dest.writeDouble(lng);
        dest.writeParcelable(city, flags);
        dest.writeParcelable(poi, flags); 
        dest.writeString(poiName);
        dest.writeString(newpoiid);
        dest.writeLong(sceneryid);
        dest.writeLong(localityid);
	}
}
