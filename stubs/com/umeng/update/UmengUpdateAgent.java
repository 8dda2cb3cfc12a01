/*
 * Stand-in for outside code: com.umeng.update.UmengUpdateAgent of the Umeng update SDK, which
 * can't be had. Written from its callers (MainActivity.checkUpdate); it reports that no update is
 * available and offers nothing.
 */
package com.umeng.update;

import android.content.Context;

import com.tornerex.lib.util.Logger;

public class UmengUpdateAgent {

	/**
	 * Checks for a newer version of the app. The stand-in has no update service behind it, so it
	 * only logs that no update is available.
	 */
	public static void update(Context context) {
		Logger.log(Logger.SCOPE.FRAMEWORK, "UmengUpdateAgent.update: no update available for "
				+ context.getPackageName());
	}
}
