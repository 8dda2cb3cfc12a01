/*
 * Pairs the tap target with the extra action buttons, which getNotification copies onto the
 * notification.
 */
package com.tornerex.lib.notification;

import android.app.PendingIntent;

public class NotificationActionData {

	/**
	 * 通知主跳转页面
	 */
	public PendingIntent pendingIntent;
	/**
	 * 通知额外功能按钮
	 */
	public TornerexNotificationAction[] actions;

	/**
	 * With no varargs given, actions is an empty array; an explicit null also reaches
	 * getNotification, which skips it.
	 */
	public NotificationActionData(PendingIntent pendingIntent, TornerexNotificationAction...actions){
		this.pendingIntent = pendingIntent;
		this.actions = actions;
	}

}
