package com.tornerex.lib.notification;

import android.graphics.Bitmap;

/**
 * 各种布局、扩展布局通用包含的数据实体
 * 比如
 * 普通ProgressBar布局不需要任何额外数据;
 * 扩展布局 bigPicture需要额外一个额外bigPicture图片;
 * 扩展布局 bigText需要一个额外bigText文字;
 * 扩展布局 Inbox需要一个额外事件列表；
 */
public class NotificationViewData {

	public String title;
	public String text;
	public int smallIconRes;
	public String ticker;

	public Bitmap largeIcon;


	/** 扩展布局标志：BIG_TEXT_STYLE已经拥有的属性：**/
	public String bigTitle;//大文字布局原title更大
	public String bigText;
	public String summaryText;//大文字布局原description或摘要
    /** 扩展布局标志：INBOX_STYLE已经拥有的属性：**/
	public CharSequence[] events;
	/** 扩展布局标志：BIG_PICTURE_STYDLE属性: **/
    public Bitmap bigPicture;
    public Bitmap bigLargeIcon;

	/**
	 * 普通Notification初始化
	 * @param title
	 * @param text
	 * @param smallIcon
	 */
	public NotificationViewData(String title, String text, int smallIcon){
		this.title = title;
		this.text = text;
		this.smallIconRes = smallIcon;

		// Ticker joins title and text with one space, e.g. "Hi" and "there" give "Hi there"; a
		// null part appears as "null".
		ticker = title + " " + text;
	}

	public void setInboxEvents(String title, String text, CharSequence[] events){
		this.title = title;
		this.bigTitle = title;
		this.text = text;
		this.events = events;

		// Only the title is used here, unlike the constructor which appends the text.
		ticker = title;//只取标题作为提示文字
	}

}
