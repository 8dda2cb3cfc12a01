/*
 * Reads the app's version code, version name, an "m"-prefixed API version name and its channel
 * from the package manager. Most values are cached in static fields, so later calls skip the
 * lookup. Failed lookups fall back to the constant version or "nochannel". installApk starts a
 * VIEW intent for an APK file.
 */
package com.dallarel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.dallarel.tvroadon.DallarelApplication;

import java.io.File;

public class AppVersionUtil {
    /**
     * Fallback version name, used when the package lookup fails or gives a blank name.
     */
    public static final String version = "1.0.5";
    
    /**
     * -1 means not loaded yet.
     */
    private static int manifestVersion = -1;
    private static String versionName = null;
    private static String apiVersionName = null;
    private static String channelName = null;
    /**
     * 安装软件
     * @param apkPath 安装包路径
     */
    public static void installApk(String apkPath, Activity act) {
        File file = new File(apkPath);
		final Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The file URI is paired with the package-archive MIME type so the intent resolves to an
		// installer.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		act.startActivity(intent);
    }
    

    /**
     * 获取程序的版本号
     * @param context context对象
     * @return versioncode 程序的版本号
     */
    public static int getManifestVersion(Context context) {
    	// Returns 0 if the lookup fails; manifestVersion stays -1, so the next call retries.
    	int versionCode = 0;
        if(manifestVersion != -1){
        	versionCode = manifestVersion;
        }else{
        	PackageManager packageManager = context.getPackageManager();
        	String packageName = context.getPackageName();
        	try {
        		PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
        		manifestVersion = packageInfo.versionCode;
        		versionCode = manifestVersion;
            } catch (PackageManager.NameNotFoundException e) {
           	 
            }
        }
    	return versionCode;
    }
    
    /**
     * 获取程序的版本名
     */
    public static String getVersionName(Context context) {
		// The fallback is cached as well, so a failed lookup is not retried.
		if (versionName != null) {
			return versionName;
		}
		try {
			PackageManager packageManager = context.getPackageManager();
			String packageName = context.getPackageName();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
					0);
			versionName = packageInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = version;
			return versionName;
		} catch (Exception e) {
			versionName = version;
			return versionName;
		}
    }
    
    public static String getAPIVersionName(Context ctx) {
		if (null != apiVersionName) {
			return apiVersionName;
		} else {
			try {
				
				// Only the fallback is cached; a real name is rebuilt on every call, e.g. "2.1"
				// gives "m2.1", while a blank name gives "m1.0.5".
				String strVerName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
				if (null == strVerName || strVerName.trim().equals("")) {
					apiVersionName = "m" + version;
					return apiVersionName;
				}
				return "m" + strVerName;
			} catch (PackageManager.NameNotFoundException e) {
				apiVersionName = "m" + version;
				return apiVersionName;
			} catch(Exception e) {
				apiVersionName = "m" + version;
				return apiVersionName;
			}
		}
	}
    
    /**
	 * 获取带"m"前缀的程序版本名
	 */
	public static String getAPIVersionName() {
		try {
			
			// Ignores the apiVersionName cache and queries the package manager on every call.
			String strVerName = "m" + DallarelApplication.getInstance().getPackageManager().
					getPackageInfo(DallarelApplication.getInstance().getPackageName(), 0).versionName;
			if (null == strVerName || strVerName.trim().equals("")) {
				apiVersionName = "m" + version;
				return apiVersionName;
			}
			return strVerName;
		} catch (PackageManager.NameNotFoundException e) {
			apiVersionName = "m" + version;
			return apiVersionName;
		} catch(Exception e) {
			apiVersionName = "m" + version;
			return apiVersionName;
		}
	}
	
    
	public static String getChannelName() {
		if (channelName != null) {
			return channelName;
		}
		try {
			Context context = DallarelApplication.getInstance();
			ApplicationInfo applicationInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			// If UMENG_CHANNEL is stored as an integer, getString returns null and getInt is used,
			// so 1001 becomes "1001".
			channelName = bundle.getString("UMENG_CHANNEL");
			if (channelName == null) {
				int chn = bundle.getInt("UMENG_CHANNEL");
				channelName = "" + chn;
			}
			
			// Channel names longer than 16 characters are cut to their first 16 and cached.
			if (channelName.length() > 16) {
				channelName = channelName.substring(0,16);
				return channelName;
			}
			

			return channelName;
		} catch (Exception e) {
			// Any failure, including an absent meta-data bundle, caches "nochannel".
			channelName = "nochannel";
			return channelName;
		}

	}
}
