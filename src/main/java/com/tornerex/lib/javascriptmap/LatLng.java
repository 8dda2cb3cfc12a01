package com.tornerex.lib.javascriptmap;

/**
 * One point; serialized by Gson as {"lat":..,"lng":..} when handed to the map page.
 */
public class LatLng
{
	/**
	 * The field names are the JSON keys, so renaming a field changes what the map page reads.
	 */
	public double lat;
	public double lng;

	public LatLng(double lat, double lng)
	{
		this.lat = lat;
		this.lng = lng;
	}
}
