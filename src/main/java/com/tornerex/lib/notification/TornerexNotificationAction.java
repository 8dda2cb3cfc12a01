/*
 * Value holder whose fields are set only by the constructor and exposed only through getters, so
 * one button's description cannot change after it is made.
 */
package com.tornerex.lib.notification;

import android.app.PendingIntent;

/**
 * 通知额外功能按钮: 图标, 按钮文字, 点击后的PendingIntent
 */
public class TornerexNotificationAction {

	private int iconId;
	private CharSequence action;
	private PendingIntent intent;

	public TornerexNotificationAction(int iconId, CharSequence action, PendingIntent intent) {
		this.iconId = iconId;
		this.action = action;
		this.intent = intent;
	}

	public int getIconId() {
		return iconId;
	}

	public CharSequence getAction() {
		return action;
	}

	public PendingIntent getIntent() {
		return intent;
	}
}
