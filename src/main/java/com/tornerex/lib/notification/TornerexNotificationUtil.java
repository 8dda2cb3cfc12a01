/*
 * Static helpers that assemble and post notifications. Each short show overload fills in the
 * shared static defaults and delegates to its full form. The full form sets text and icon, can
 * download images over the network, adds action buttons and a tap intent, applies sound, vibrate
 * and light settings, then posts through TornerexNotificationManager with requestCode as the id.
 * getNotification instead picks a style from NotificationViewData and returns an unposted
 * notification, and resize scales downloaded icons by screen density.
 */
package com.tornerex.lib.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 旅我通知栏配置信息类
 */
public class TornerexNotificationUtil {

	/** 默认跳转页面requestcode **/
	private static int defaultRequestCode = 1000;
	/** 默认设置 **/
	private static boolean defaultSound = false;
	private static boolean defaultVibrate = false;
	/**
	 * Color, on time in ms, off time in ms. setDefaults copies into this array and never replaces
	 * it, so its length always stays 3.
	 */
	private static int[] defaultLights = new int[] {Color.BLUE, 3000, 1000};
	
	/**
	 * The value is used both as the PendingIntent request code and as the posted notification id
	 * by the four-argument showNotification.
	 */
	public static void setDefaultRequestCode(int request_code){
		defaultRequestCode = request_code;
	}
	
	/**
	 * @param isSound 是否允许声音
	 * @param isVibrate 是否允许震动
	 * @param lights 闪光;int int int分别是Color(AlphaRGB,int),可见亮度ms,黑暗亮度ms
	 */
	public static void setDefaults(boolean isSound, boolean isVibrate, int[] lights){
		defaultSound = isSound;
		defaultVibrate = isVibrate;
		// An array of any other length is ignored and the previous lights are kept, though sound
		// and vibrate are still updated.
		if(lights.length == 3){
			for (int i = 0; i < lights.length; i++) {
				defaultLights[i] = lights[i];
			}
		}
	}

	
	/**
	 * 默认显示一个只有标题、内容、小图标的简单通知
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 */
	public static void showNotification(Context context,String sTitle,String sContent,int smallIcon){
		// No photo, tap intent or actions. Every call shares defaultRequestCode as its id, so each
		// new simple notification replaces the previous one.
		showNotification(context, sTitle, sContent, smallIcon, null, defaultSound, defaultVibrate, defaultLights, defaultRequestCode, null);
	}

	/**
	 * 根据传入的Intent自定义跳转消息显示通知
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 * @param photoUrl
	 * @param requestCode 跳转页面的标志，必须为整数,request_code相同的pendingIntent只需一个，之前的均被清除
	 * @param intent
	 * @param actions
	 */
	public static void showNotification(Context context,String sTitle,String sContent,int smallIcon,String photoUrl,int requestCode,Intent intent,TornerexNotificationAction...actions){
		showNotification(context, sTitle, sContent, smallIcon, photoUrl, defaultSound, defaultVibrate, defaultLights, requestCode, intent, actions);
	}

	/**
	 * 传入的Intent自定义跳转消息显示通知；并将通知跳转页面的码、声音、震动、闪光传入
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 * @param photoUrl
	 * @param isSound
	 * @param isVibrate
	 * @param lights
	 * @param requestCode 跳转页面的标志，必须为整数,request_code相同的pendingIntent只需一个，之前的均被清除
	 * @param intent
	 * @param actions
	 */
	public static void showNotification(Context context,String sTitle,String sContent,int smallIcon,String photoUrl,boolean isSound,boolean isVibrate,int[] lights,int requestCode,Intent intent,TornerexNotificationAction...actions) {
		// The steps all act on one builder, and it is posted only after every setting is applied.
		TornerexNotification notification = new TornerexNotification(context);
		notification.setContentTitle(sTitle).setContentText(sContent).setSmallIcon(smallIcon);
		
		// The image is fetched synchronously on the calling thread; any load failure, such as the
		// runtime error of a network call on the main thread, is printed and the notification is
		// shown without an icon.
		if(photoUrl != null){
			//带头像的图片
			try {
				URL url = new URL(photoUrl);
				try (InputStream is = url.openStream()) {
					// decodeStream returns null for data it cannot decode, and then no large icon
					// is set.
					Bitmap photo = BitmapFactory.decodeStream(is);
					if(photo != null)
						notification.setLargeIcon(resize(context, photo));
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//addAction
		if(actions != null && actions.length > 0){
			TornerexNotificationAction notificaionActon;
			for (int i = 0; i < actions.length; i++) {
				notificaionActon = actions[i];
				notification.addAction(notificaionActon.getIconId(), notificaionActon.getAction(), notificaionActon.getIntent());
			}
		}
		
		//点击notification跳转页面
		if(intent != null){
			// FLAG_UPDATE_CURRENT keeps an existing PendingIntent for the same request code and
			// intent but replaces its extras with this intent's.
			PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pIntent);
		}
		
		
		//声音、震动
		int toDefaults = (isSound ? TornerexNotification.DEFAULT_SOUND : 0);
		// For example, isSound true and isVibrate false gives DEFAULT_SOUND only, and both false
		// gives 0; lights are never added to the defaults bits, so the setLights call below still
		// applies.
		toDefaults |= (isVibrate ? TornerexNotification.DEFAULT_VIBRATE :0);
		notification.setDefaults(toDefaults);
		
		//闪光
		if(lights.length == 3){
			// Any other length skips the lights, and a null array throws NullPointerException
			// here.
			notification.setLights(lights[0], lights[1], lights[2]);
		}
		
		// requestCode is also the notification id, so posting again with the same code replaces
		// the shown notification.
		TornerexNotificationManager.getInstance(context).show(requestCode, notification);
	}
	
	
	/**
	 * 大文本的消息通知
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 * @param photoUrl
	 * @param requestCode
	 * @param intent
	 * @param actions
	 */
	public static void showBigTextNotification(Context context,String sTitle,String sContent,int smallIcon,String photoUrl,int requestCode,Intent intent,TornerexNotificationAction...actions){
		showBigTextNotification(context, sTitle, sContent, smallIcon, photoUrl, defaultSound, defaultVibrate, defaultLights, requestCode, intent, actions);
	}
	

	/**
	 * 大文本的消息通知，并将通知跳转页面的码、声音、震动、闪光传入
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 * @param photoUrl
	 * @param isSound
	 * @param isVibrate
	 * @param lights
	 * @param requestCode 跳转页面的标志，必须为整数,request_code相同的pendingIntent只需一个，之前的均被清除
	 * @param intent
	 * @param actions
	 */
	public static void showBigTextNotification(Context context,String sTitle,String sContent,int smallIcon,String photoUrl,boolean isSound,boolean isVibrate,int[] lights,int requestCode,Intent intent,TornerexNotificationAction...actions) {
		BigTextNotification notification = new BigTextNotification(context);
		// The expanded view shows sContent in big text, and the line below sets it as the
		// collapsed content text too.
		notification.setBigContentText(sContent);//大文本

		notification.setContentTitle(sTitle).setContentText(sContent).setSmallIcon(smallIcon);
		
		if(photoUrl != null){
			//带头像的图片
			try {
				URL url = new URL(photoUrl);
				try (InputStream is = url.openStream()) {
					Bitmap photo = BitmapFactory.decodeStream(is);
					if(photo != null)
						notification.setLargeIcon(resize(context, photo));
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//addAction
		if(actions != null && actions.length > 0){
			TornerexNotificationAction notificaionActon;
			for (int i = 0; i < actions.length; i++) {
				notificaionActon = actions[i];
				notification.addAction(notificaionActon.getIconId(), notificaionActon.getAction(), notificaionActon.getIntent());
			}
		}
		
		//点击notification跳转页面
		if(intent != null){
			PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pIntent);
		}
		
		
		//声音、震动
		int toDefaults = (isSound ? TornerexNotification.DEFAULT_SOUND : 0);
		toDefaults |= (isVibrate ? TornerexNotification.DEFAULT_VIBRATE :0);
		notification.setDefaults(toDefaults);
		
		//闪光
		if(lights.length == 3){
			notification.setLights(lights[0], lights[1], lights[2]);
		}
		
		// Posted under requestCode, so a plain notification with the same code is replaced by this
		// one.
		TornerexNotificationManager.getInstance(context).show(requestCode, notification);
	}
	
	
	/**
	 * 大图片的消息通知
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 * @param photoUrl
	 * @param bitmapPicUrl
	 * @param requestCode
	 * @param intent
	 * @param actions
	 */
	public static void showBigPicNotification(Context context,String sTitle,String sContent,int smallIcon,String photoUrl,String bitmapPicUrl,int requestCode,Intent intent,TornerexNotificationAction...actions){
		showBigPicNotification(context, sTitle, sContent, smallIcon,photoUrl, bitmapPicUrl, defaultSound, defaultVibrate, defaultLights, requestCode, intent, actions);
	}
	

	/**
	 * 大图片的消息通知，并将通知跳转页面的码、声音、震动、闪光传入
	 * @param context
	 * @param sTitle
	 * @param sContent
	 * @param smallIcon
	 * @param photoUrl
	 * @param bitmapPicUrl
	 * @param isSound
	 * @param isVibrate
	 * @param lights
	 * @param requestCode 跳转页面的标志，必须为整数,request_code相同的pendingIntent只需一个，之前的均被清除
	 * @param intent
	 * @param actions
	 */
	public static void showBigPicNotification(Context context,String sTitle,String sContent,int smallIcon,String photoUrl,String bitmapPicUrl,boolean isSound,boolean isVibrate,int[] lights,int requestCode,Intent intent,TornerexNotificationAction...actions) {
		BigPictureNotification notification = new BigPictureNotification(context);
		// Title and content are joined with a space; for example "Sale" and "Today" give "Sale
		// Today".
		notification.setBigContentTitle(sTitle + " " + sContent);

		notification.setContentTitle(sTitle).setContentText(sContent).setSmallIcon(smallIcon);
		
		if(photoUrl != null){
			//带头像的图片
			try {
				URL url = new URL(photoUrl);
				try (InputStream is = url.openStream()) {
					Bitmap photo = BitmapFactory.decodeStream(is);
					// The photo goes only to the style's big large icon; the builder's
					// setLargeIcon is not called in this method.
					if(photo != null)
						notification.bigLargeIcon(resize(context, photo));
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//大图片
		if(bitmapPicUrl != null){
			try {
				URL url = new URL(bitmapPicUrl);
				try (InputStream is = url.openStream()) {
					// Unlike the photo, the big picture is not passed through resize and keeps its
					// downloaded size.
					Bitmap bigPic = BitmapFactory.decodeStream(is);
					if(bigPic != null)
						notification.setBigPicture(bigPic);
				}
				
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//addAction
		if(actions != null && actions.length > 0){
			TornerexNotificationAction notificaionActon;
			for (int i = 0; i < actions.length; i++) {
				notificaionActon = actions[i];
				notification.addAction(notificaionActon.getIconId(), notificaionActon.getAction(), notificaionActon.getIntent());
			}
		}
		
		//点击notification跳转页面
		if(intent != null){
			PendingIntent pIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setContentIntent(pIntent);
		}
		
		
		//声音、震动
		int toDefaults = (isSound ? TornerexNotification.DEFAULT_SOUND : 0);
		toDefaults |= (isVibrate ? TornerexNotification.DEFAULT_VIBRATE :0);
		notification.setDefaults(toDefaults);
		
		//闪光
		if(lights.length == 3){
			notification.setLights(lights[0], lights[1], lights[2]);
		}
		
		// Same id rule as the other full forms: requestCode is the notification id.
		TornerexNotificationManager.getInstance(context).show(requestCode, notification);
	}
	
	
	/**
	 * 根据封装好的Data实体类获取Notification；
	 * 可继续调用有关setDefaults、Lights、Progress
	 * requestCode由外层考虑使用
	 * @param context
	 * @param viewData
	 * @param actionData
	 * @return
	 */
	public static TornerexNotification getNotification(Context context,NotificationViewData viewData,NotificationActionData actionData){
		// Style is chosen in order: events, then bigPicture, then bigText, else plain. viewData
		// with both events and bigPicture gives an inbox and ignores the picture.
		TornerexNotification notification;

		if(viewData.events != null){
		  notification = new InboxNotification(context)
							.setBigContentTitle(viewData.bigTitle)
							.setEvents(viewData.events);
				// The inbox summary is set only when summaryText has at least one character.
				if(!TextUtils.isEmpty(viewData.summaryText)){
					((InboxNotification)notification).setSummaryText(viewData.summaryText);
				}
		}else if(viewData.bigPicture != null){
		  // The picture summary comes from viewData.text, not from summaryText.
		  notification = new BigPictureNotification(context)
				  	.setBigContentTitle(viewData.bigTitle)
					.setBigPicture(viewData.bigPicture)
					.setSummaryText(viewData.text);
		}else if(viewData.bigText != null){
		  notification = new BigTextNotification(context)
				  	.setBigContentTitle(viewData.bigTitle)
					.setBigContentText(viewData.bigText);
				// A large icon triggers the summary call even when summaryText is null or empty.
				if(viewData.largeIcon != null || !TextUtils.isEmpty(viewData.summaryText)){
					((BigTextNotification)notification).setSummaryText(viewData.summaryText);

				}
		}else{
		  // No expanded style is set, only the shared fields below.
		  notification = new TornerexNotification(context);
		}

		//通用设置
		notification
				.setContentTitle(viewData.title)
				.setContentText(viewData.text)
				.setSmallIcon(viewData.smallIconRes)
				.setTicker(viewData.ticker)
				.setLargeIcon(viewData.largeIcon)
				.setContentIntent(actionData.pendingIntent);

		// Null actions are skipped; an empty array just adds nothing.
		if(actionData.actions != null){
			for (TornerexNotificationAction action : actionData.actions) {
			  notification.addAction(action.getIconId(), action.getAction(), action.getIntent());
			}
		}

		// Always uses the static defaults. No length check is needed because defaultLights always
		// has 3 entries.
		notification.setDefaults((defaultSound ? TornerexNotification.DEFAULT_SOUND : 0) | (defaultVibrate ? TornerexNotification.DEFAULT_VIBRATE :0))
					.setLights(defaultLights[0], defaultLights[1], defaultLights[2]);

		//默认点击后消失
		notification.setAutoCancel(true);


		// Not posted here; the caller picks an id and passes this to
		// TornerexNotificationManager.show, and may change defaults, lights or progress first.
		return notification;
	}


	/**
	 * 将bitmap按较短的一边缩放到64dp
	 * @param context
	 * @param bitmap
	 * @return
	 */
	public static Bitmap resize(Context context,Bitmap bitmap){
		// Scales so the shorter side becomes 64dp. At density 2 that is 128px, so a 300x200 bitmap
		// gets scale 128/200 = 0.64 and becomes 192x128.
		Matrix matrix = new Matrix();
		float scale = 0;
		if (bitmap.getHeight() <= bitmap.getWidth()){//横向：宽度较大
			// getPxByDp truncates, so the target side is a whole number of pixels before the
			// division.
			Float textContentWidth = Float.valueOf(getPxByDp(context, 64));
			scale = textContentWidth / bitmap.getHeight();
		}else{//纵向：高度较大
			Float textContentHeight = Float.valueOf(getPxByDp(context, 64));
			scale = textContentHeight / bitmap.getWidth();
		}
		matrix.postScale(scale, scale);
		Bitmap resizedBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		
		return resizedBmp;
	}
	
	/**
	 * 获取密度
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context){
		// Reads the metrics of the default display through the WindowManager service.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	
	/**
	 * 根据Dp来计算px值
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int getPxByDp(Context context, int dp){
		// The cast truncates toward zero: density 2.625 and 5dp give 13.125, returned as 13.
		return (int)(getDensity(context) * dp);
	}
}
