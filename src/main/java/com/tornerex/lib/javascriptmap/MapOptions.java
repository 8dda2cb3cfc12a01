package com.tornerex.lib.javascriptmap;

/**
 * Start centre and zoom level the map page reads through JavascriptMap's interface.
 */
public class MapOptions
{
	protected double lat;
	protected double lng;
	/**
	 * Values are passed on as given; no range is checked here.
	 */
	protected int zoomLevel;

	public MapOptions(double lat, double lng, int zoomLevel)
	{
		this.lat = lat;
		this.lng = lng;
		this.zoomLevel = zoomLevel;
	}

	public double getLat()
	{
		return lat;
	}

	public double getLng()
	{
		return lng;
	}

	public int getZoomLevel()
	{
		return zoomLevel;
	}
}
