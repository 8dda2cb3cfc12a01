/*
 * Lazily creates one shared wrapper around the system NotificationManager. show() builds a
 * notification and posts it under an id, replacing any shown with the same id. The clear methods
 * cancel one id or all of them.
 */
package com.tornerex.lib.notification;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 旅我通知栏管理实体类
 */
public class TornerexNotificationManager {
	
	/**
	 * volatile makes double-checked locking work, so a thread that sees a non-null instance also
	 * sees its manager field set.
	 */
	private static volatile TornerexNotificationManager instance = null;
	private static final Object synLock = new Object();
	private NotificationManager manager;

	/**
	 * Only the context from the first call is used to look up the system service; contexts passed
	 * later are ignored.
	 */
	public static TornerexNotificationManager getInstance(Context context){
		if(instance == null){
			synchronized (synLock) {
				if(instance == null){
					instance = new TornerexNotificationManager(context);
				}
			}
		}
		return instance;
	}
	
	
	private TornerexNotificationManager(Context context) {		
		if(manager == null){
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	/**
	 * 显示通知
	 * @param notifyId
	 * @param notification
	 */
	public void show(int notifyId, TornerexNotification notification){
		// build() runs here, so a subclass's override attaches its expanded style right before
		// posting.
		manager.notify(notifyId, notification.build());
	}
	
	/**
	 * 根据设置的notificationId，取消消息通知
	 * @param notifyId
	 */
	public void clearNotify(int notifyId){
		if(manager != null){
			manager.cancel(notifyId);
		}
	}
	
	/**
	 * 取消所有消息通知
	 */
	public void clearAllNotify(){
		manager.cancelAll();
	}
}
