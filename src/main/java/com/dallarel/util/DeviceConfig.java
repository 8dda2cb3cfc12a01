/*
 * Reads display size and density from the window manager of the application instance, and keeps a
 * device id. The getters query the display on every call. init loads width, height and dpi from
 * the "TVRoadOn_preference" store, and measures and saves them when any of them reads as -1.
 * getDeviceUniqueId builds a 16-character id once, then caches it both in a static field and in
 * the SharedPreferenceUtil store under "v3DeviceId".
 */
package com.dallarel.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.dallarel.tvroadon.DallarelApplication;
import com.tornerex.lib.storage.ProviderFactory;
import com.tornerex.lib.storage.pref.PreferenceProvider;

public class DeviceConfig {
	
	// screen parameters
	static final String SP_SW = "DeviceScreenWidth";
	static final String SP_SH = "DeviceScreenHeight";
	static final String SP_DP = "DeviceDP";
	private static int deviceScreenWidth = 0;
	private static int deviceScreenHeight = 0;
	private static int deviceDp = 0;
	
	public static float getDensity() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
	}
 	
	/**
	 * Truncates toward zero: density 1.5 and dp 3 give 4.5, which is returned as 4.
	 */
	public static int getPxByDp(int dp) {
		return (int) (getDensity() * dp);
	}
	
	public static int getDeviceDp() {
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.densityDpi;
	}
	
	public static int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
	}
	
	public static int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
	}
	
	
	/**
	 * A single -1 among the three values is enough to remeasure and overwrite all three; after
	 * this the static fields hold the values that were saved.
	 */
	public static void init() {
		PreferenceProvider provider = getPreference();

        deviceDp = provider.getInt(SP_DP);
        deviceScreenWidth = provider.getInt(SP_SW);
        deviceScreenHeight = provider.getInt(SP_SH);
        
        if(deviceDp == -1 || deviceScreenWidth == -1 || deviceScreenHeight == -1) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			deviceDp = dm.densityDpi;
			deviceScreenWidth = dm.widthPixels;
			deviceScreenHeight = dm.heightPixels;
			
			provider.putInt(SP_DP, deviceDp);
			provider.putInt(SP_SH, deviceScreenHeight);
			provider.putInt(SP_SW, deviceScreenWidth);
        }
	}
	
	private static PreferenceProvider getPreference() {
		return 	ProviderFactory
				.getInstance()
				.getPreferenceProvider("TVRoadOn_preference",
                             Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);

	}
	
	/**
	 * Taken from the application instance, so callers need no activity context.
	 */
	private static WindowManager getWindowManager() {
		return (WindowManager) DallarelApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
	}
	
	///////////////////////////////////////////////////////////////////////////////////////
	// DeviceId stuf begin.
	public static String deviceId = null;
	
	/**
	 * Lookup order is the in-memory value, then the stored value, then a new one. A cached or
	 * stored value counts only when it is exactly 16 characters long, so any other length is
	 * replaced.
	 */
	public static String getDeviceUniqueId() {
	    if (deviceId != null && deviceId.length() == 16) {
	        return deviceId;
	    }
	    deviceId = SharedPreferenceUtil.getStringValue("v3DeviceId");
	    if (deviceId != null && deviceId.length() == 16) {
	        return deviceId;
	    }
	    
	    String seed = null;
	    // A failure from any source is swallowed and falls through to the next: ANDROID_ID, then
	    // the Wi-Fi MAC address, then the current time in milliseconds.
	    try {
	        android.content.ContentResolver cr = DallarelApplication.getInstance().getContentResolver();
	        seed = android.provider.Settings.Secure.getString(cr, android.provider.Settings.Secure.ANDROID_ID);
	    } catch (Exception e) {}
	    if (seed == null) {
	        try {
	            WifiManager wm = (WifiManager) DallarelApplication.getInstance().getSystemService(
	                                android.content.Context.WIFI_SERVICE);
	            seed = wm.getConnectionInfo().getMacAddress();
	        } catch (Exception e) {}
	    }
	    if (seed == null) {
	        seed = "" + System.currentTimeMillis();
	    }
	    // Keeps the first 16 characters of MD5Util.md5Text(seed). Saving the result below stops
	    // later calls from regenerating it, which matters when the seed was the clock.
	    deviceId = MD5Util.md5Text(seed).substring(0, 16);

	    SharedPreferenceUtil.saveKeyValue("v3DeviceId", deviceId);
	    if (deviceId == null) {
	        return "noId";
	    }
	    return deviceId;
	}
	// Device Id Stuff End
	///////////////////////////////////////////////////////////////////////////////////////
	
}
