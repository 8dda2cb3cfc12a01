/*
 * Value object for one map pin. Its public coordinates and title are read by the map bridge, and
 * the whole object is serialized through GsonUtil.
 */
package com.tornerex.lib.javascriptmap;

import com.tornerex.lib.util.GsonUtil;

public class Marker
{
	/**
	 * Longitude comes before latitude in both constructors.
	 */
	public Marker(double lng,double lat,String title)
	{
		this.lng = lng;
		this.lat = lat;
		this.title = title;
	}
	
	public Marker(double lng,double lat,String title,String icon)
	{
		this(lng, lat, title);
		this.icon = icon;
	}
	
	public double lat;
	public double lng;
	public String title;
	public String icon;
	
	private String tag;
	
	private boolean onFlag;
	
	/**
	 * The output becomes a JavaScript literal inside the script URL built by addMarker.
	 */
	public String toJSON()
	{
		return GsonUtil.toGson(this);
	}
	
	public static Marker fromJSON(String json)
	{
		return GsonUtil.fromGson(json, Marker.class);
	}
	
	public String getTag()
	{
		return tag;
	}
	
	public void setTag(String tag)
	{
		this.tag = tag;
	}
	
	public boolean isOn()
	{
		return onFlag;
	}
	
	public void setOn(boolean onFlag)
	{
		this.onFlag =  onFlag;
	}
	
}
