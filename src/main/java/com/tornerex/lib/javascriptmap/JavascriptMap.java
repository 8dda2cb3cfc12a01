/*
 * Drives a map page loaded in a WebView. Calls from Java to the page are written as javascript:
 * URLs passed to loadUrl, and the page calls back through the object returned by
 * getJavascriptInterface. Bridge calls arrive off the UI thread, so listener callbacks are posted
 * through mHandler to the looper of the thread that built this object. Center, zoom and the marker
 * list are shared by both directions, and a marker's list index is the id the page reports on
 * click.
 */
package com.tornerex.lib.javascriptmap;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tornerex.lib.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JavascriptMap 
{
	
    public JavascriptMap(WebView webView) 
    {
        this.mWebView = webView;
    }
    
    /**
     * Asset page these calls target; it must define every JavaScript function invoked below.
     */
    public static final String MAP_URL = "file:///android_asset/javascriptmap/map-simple.html";

    /**
     * Read by the getOptions bridge methods, so initMap must run before the page asks for them, or
     * those calls fail on a null reference.
     */
    protected MapOptions mapOptions;
    
    protected WebView mWebView;
    
    /**
     * Last known center, updated both by the Java setters and by page callbacks.
     */
    protected double centerLat;
    protected double centerLng;
    protected int mZoomLevel;
    /**
     * -1 means nothing is selected.
     */
    protected int selection = -1;

    protected MyJavascriptInterface mInterface = new MyJavascriptInterface();
    /**
     * Bound to the constructing thread's Looper, so this object must be built on a thread that has
     * one, normally the UI thread.
     */
    protected Handler mHandler = new Handler();

    public MyJavascriptInterface getJavascriptInterface() 
    {
        return mInterface;
    }
    
    public void initMap(MapOptions options)
    {
    	this.mapOptions = options;
	}
    
    public void update()
    {
    	Log.d("onClick", "");
    	mWebView.loadUrl("javascript:update()");
    }
    
    protected List<Marker> mMarkerList = new ArrayList<Marker>();
    
	public void addMarker(Marker marker)
	{
		// getMarkers reads the list on the bridge thread, so it is changed under its lock.
		synchronized (mMarkerList)
		{
			mMarkerList.add(marker);
		}
		// The new marker's list position, for example 2 for the third marker. The page keeps this
		// value and reports it back through onMarkerClick.
		int index = mMarkerList.size() -1;
		mWebView.
		loadUrl("javascript:addMarker("+marker.toJSON() + "," + index +")");
	}
	
	public void clearAllMarkers()
	{
		synchronized (mMarkerList)
		{
			mMarkerList.clear();
		}
		// The list and the page are cleared together, so indices on both sides restart at 0.
		mWebView.loadUrl("javascript:clearAllMarkers()");
	}
	
	public void setZoomLevel(int zoomLevel)
	{
		mZoomLevel = zoomLevel;
		mWebView.loadUrl("javascript:setZoomLevel("+zoomLevel+")");
	}
	
	public void setCenter(double lat, double lng)
	{
		centerLat = lat;
		centerLng = lng;
		// The stored center changes at once, and the page may later report its own value through
		// onCenterChanged.
		mWebView.loadUrl("javascript:setCenter("+lat+"," + lng +")");
	}
	
	public void panTo(double lat, double lng) 
	{
		centerLat = lat;
		centerLng = lng;
		mWebView.loadUrl("javascript:panTo("+lat+"," + lng +")");
	}
	
	public void panTo(LatLng latLng) 
	{
		centerLat = latLng.lat;
		centerLng = latLng.lng;
		mWebView.loadUrl("javascript:panTo("+centerLat+"," + centerLng +")");
	}
	
	public void panTo(LatLng[] points)
	{
		// Serializes the points to a JSON array and lets the page fit the view to them. The stored
		// center is not updated until the page reports one.
		mWebView.loadUrl("javascript:fitBounds("+GsonUtil.toGson(points)+")");
	}
	
	public double  getCenterLat()
	{
		return centerLat;
	}
	
	public double  getCenterLng()
	{
		return centerLng;
	}
	
	//=================marker selection===============//
	
	public void setSelection(int position)
	{
		// Out-of-range positions are ignored and leave selection as it was. A valid position fires
		// the marker click listener synchronously on the calling thread, and the page is not told.
		if(position>=0 && position<mMarkerList.size())
		{
			selection = position;
			if (mOnMarkerClickListener != null)
			{
				mOnMarkerClickListener.onMarkerClick(mMarkerList.get(position));
			}
		}
		
	}
	
	public int getSelection()
	{
		return selection;
	}

	//========================OnCameraChangeListener==================//
	
	public interface OnCameraChangeListener
	{
		public void onCenterChanged(double lat, double lng);
		public void onZoomChanged(int zoomLevel);
	}
	
	protected OnCameraChangeListener mOnCameraChangeListener;
	
	public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) 
	{
		this.mOnCameraChangeListener = onCameraChangeListener;
	}
	
	//========================OnWebPageLoadListener==================//
	
	public interface OnWebPageLoadListener
	{
		public void onWebPageLoaded();
	}
	
	protected OnWebPageLoadListener mOnWebPageLoadListener;
	
	public void setOnWebPageLoadListener(OnWebPageLoadListener onWebPageLoadListener) 
	{
		this.mOnWebPageLoadListener = onWebPageLoadListener;
	}
	
	//========================OnMarkerClickListener==================//

	public interface OnMarkerClickListener
	{
		public void onMarkerClick(Marker marker);
	}
	
	protected OnMarkerClickListener mOnMarkerClickListener;

	public void setOnMarkerClickListener(OnMarkerClickListener onMarkerClickListener) 
	{
		this.mOnMarkerClickListener = onMarkerClickListener;
	}

	//========================OnMapClickListener==================//

	public interface OnMapClickListener
	{
		public void onMapClick(double lat,double lng);
	}
	
	protected OnMapClickListener mOnMapClickListener;
	
	//========================OnDragListener==================//
	
	public interface OnDragListener
	{
		public void onDragStart(double lat,double lng);
		public void onDragEnd(double lat,double lng);
	}
	
	protected OnDragListener mOnDragListener;
	
	public void setOnDragListener(OnDragListener onDragListener)
	{
		this.mOnDragListener = onDragListener;
	}

    /**
     * Methods annotated with JavascriptInterface can be called from the page once this object is
     * added to the WebView. They run on a WebView background thread, not the UI thread.
     */
    public class MyJavascriptInterface 
    {
		@JavascriptInterface
    	public void log(String str)
    	{
    		Log.d("MyJavascriptInterface", str);
    	}
    	
	    @JavascriptInterface
	    public double getOptionsLat()
	    {
	    	Log.d("getOptionsLat", ""+ mapOptions.getLat());
	    	return mapOptions.getLat();
	    }

	    @JavascriptInterface
	    public double getOptionsLng()
	    {
	    	return mapOptions.getLng();
	    }
	    
	    @JavascriptInterface
	    public int getOptionsZoom()
	    {
	    	return mapOptions.getZoomLevel();
	    }
	    
	    @JavascriptInterface
	    public String getMarkers()
	    {
	    	JSONArray jsonArray = new JSONArray();
	    	// Returned unchanged when building the JSON fails.
	    	String data="";
	    	try 
	    	{
	    		// Held while copying, so addMarker and clearAllMarkers cannot change the list
	    		// mid-iteration.
	    		synchronized (mMarkerList)
	    		{
	    			for(Marker marker : mMarkerList)
	    			{
	    				// Only title, lat and lng are sent; icon and tag are left out.
	    				// JSONObject.put rejects NaN and infinite doubles with a JSONException.
	    				JSONObject object = new JSONObject();
	    				object.put("title", marker.title);
	    				object.put("lat", marker.lat);
	    				object.put("lng", marker.lng);
	    				jsonArray.put(object);
	 				}
	    		}
	    		data =  jsonArray.toString();
	    	}
	    	catch (JSONException e) 
	    	{
				e.printStackTrace();
			}
	    	
	    	return data;
	    }

    	@JavascriptInterface
        public void onCenterChanged(final double lat,final double lng)
        {
    		Log.d("onCenterChanged()", lat + " " + lng);
    		// Stored on the bridge thread before posting, so getCenterLat sees the new value even
    		// before the listener runs.
    		centerLat = lat;
    		centerLng = lng;
    		if(mOnCameraChangeListener != null)
    		{
    			// Listener code runs on the handler's thread, so it may touch views.
    			mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mOnCameraChangeListener.onCenterChanged(lat, lng);
					}
				});
    		}
    	}

	    @JavascriptInterface
	    public void onZoomChanged(final int newZoomLevel)
	    {
	    	Log.d("onZoomChanged()", newZoomLevel + "");
	    	mZoomLevel = newZoomLevel;
	    	if(mOnCameraChangeListener != null)
    		{
	    		mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mOnCameraChangeListener.onZoomChanged(newZoomLevel);
					}
				});
    		}
	    }
	    
    	@JavascriptInterface
        public void onDragStart(final double lat,final double lng)
        {
    		Log.d("onDragStart", "");
    		centerLat = lat;
    		centerLng = lng;
    		if(mOnDragListener != null)
    		{
    			mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mOnDragListener.onDragStart(lat, lng);
					}
				});
    		}
    	}
    	
    	@JavascriptInterface
        public void onDragEnd(final double lat,final double lng)
        {
    		Log.d("onDragEnd", "");
    		centerLat = lat;
    		centerLng = lng;
    		if(mOnDragListener != null)
    		{
    			mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mOnDragListener.onDragEnd(lat, lng);
					}
				});
    		}
    	}
    	
	    @JavascriptInterface
	    public void onWebPageLoaded()
	    {
	    	if(mOnWebPageLoadListener != null)
    		{
	    		mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mOnWebPageLoadListener.onWebPageLoaded();
					}
				});
    		}
	    }
	    
	    @JavascriptInterface
	    public void onMapClick(final double lat,final double lng)
	    {
	    	if(mOnMapClickListener != null)
    		{
	    		mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						mOnMapClickListener.onMapClick(lat,lng);
					}
				});
    		}
	    }

    	@JavascriptInterface
        public void onMarkerClick(final int index)
        {
    		if(mOnMarkerClickListener != null)
    		{
    			Log.d("onMarkerClick", "index: "+ index );
    			mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// The index is looked up only when the runnable runs. An index no longer
						// in the list, for example after clearAllMarkers, throws, and the
						// exception is printed instead of reaching the listener.
						try 
						{
							mOnMarkerClickListener.onMarkerClick(mMarkerList.get(index));
						} 
						catch (Exception e) 
						{
							e.printStackTrace();
						}
					}
				});
    		}
    	}
    	
    	@JavascriptInterface
        public void onInfoWindowClicked(final String title)
        {
    		Log.d("onInfoWindowClicked", "title: "+title);
    	}
    	
    	/**
    	 * Posts the reload so it can be called from any thread, because WebView calls such as
    	 * loadUrl must run on its own thread.
    	 */
    	public void update()
    	{
    		mHandler.post(new Runnable() 
    		{
    			public void run() 
    			{
    				mWebView.loadUrl("javascript:update()");
    			}
    		});
    	}
    }
    

}
