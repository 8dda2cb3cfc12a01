/*
 * Builds image URLs by putting a size path segment between a base part picD and a file part picF.
 * For full and overlook pictures the segment is chosen by DeviceConfig's screen height; fan and
 * avatar pictures use a fixed segment.
 */
package com.dallarel.util;

import android.text.TextUtils;

/**
 * 接口访问相关的工具类, 只是把其他的地方的http接口访问的置1024那个, 之类的给切下来:)
 *
 */
public class ApiConfig {
	
	private static final String WIDTH_2592 = "f2592/";
	private static final String WIDTH_1024 = "f1024/";
	private static final String WIDTH_640 = "f640/";
	private static final String WIDTH_300 = "w300/";
	private static final String WIDTH_720 = "w720/";
	private static final String WIDTH_480 = "w480/";
	private static final String P_616 = "p616/";
	
	private static final int SIZE_720 = 720;
	private static final int SIZE_1080 = 1080;
	private static final int SIZE_2160 = 2160;
	/**
	 * 获得天3D的url
	 */
	public static String getFullTourUrl(String picD, String picF) {
		// Either part empty gives null instead of a URL.
		if (TextUtils.isEmpty(picD) || TextUtils.isEmpty(picF)) {
			return null;
		}
		int screenHeight = DeviceConfig.getScreenHeight();
		// Height 1080 selects f1024, and 1440 or 2160 selects f2592.
		if (screenHeight <= SIZE_1080) {
			return picD + WIDTH_1024 + picF;
		} else {
			return picD + WIDTH_2592 + picF;
		}
	}
	
	/**
	 * 获取鸟瞰图的url
	 */
	public static String getOverlookUrl(String picD, String picF) {
		if (TextUtils.isEmpty(picD) || TextUtils.isEmpty(picF)) {
			return null;
		}
		int screenHeight = DeviceConfig.getScreenHeight();
		// Height 720 selects w300, 900 selects w480, and 1440 selects w640.
		if (screenHeight <= SIZE_720) {
			return picD + WIDTH_300 + picF;
		} else if (screenHeight <= SIZE_1080) {
			return picD + WIDTH_480 + picF;
		} else {
			return picD + WIDTH_640 + picF;
		}
	}
	
	/**
	 * 获取扇形图的url
	 */
	public static String getPicUrl(String picD, String picF) {
		// No emptiness check here; the parts are joined as given.
		return picD + P_616 + picF;
	}
	
	/**
	 * 获取头像Url
	 */
	public static String getAvatarUrl(String picD, String picF) {
		return picD + "ava102/" + picF;
	}
}
