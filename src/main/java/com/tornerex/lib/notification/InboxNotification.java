/*
 * Wraps the base notification builder with an inbox expanded style that lists several lines. The
 * lines, big title and summary go to a style object owned by each instance. addLine also changes
 * the collapsed content text on the shared builder. build() attaches the style and produces the
 * Notification.
 */
package com.tornerex.lib.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * 收件箱的Notification
 */
@SuppressLint({"NewApi"})
public class InboxNotification extends TornerexNotification
{
    protected NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

    public InboxNotification(Context context) {
        super(context);
    }

    /**
     * 设置Notification的大标题，仅当含有扩展布局时有效
     *
     * @param bigContentTitle
     * @return
     */
    public InboxNotification setBigContentTitle(CharSequence bigContentTitle) {
        inboxStyle.setBigContentTitle(bigContentTitle);
        return this;
    }

    /**
     * 设置Notification的事件内容，仅当含有扩展布局时有效
     *
     * @return
     */
    public InboxNotification setEvents(CharSequence[] events) {
        // Lines are appended, not replaced: calling setEvents twice with two 3-item arrays gives 6
        // lines, and a null array throws NullPointerException here.
        for (CharSequence event : events) {
            inboxStyle.addLine(event);
        }
        return this;
    }

    /**
     * 设置Notification的摘要信息，仅当含有扩展布局时有效
     *
     * @return
     */
    public InboxNotification setSummaryText(CharSequence summary) {
        inboxStyle.setSummaryText(summary);
        return this;
    }

    /**
     * 设置Notification的一行事件内容，仅当含有扩展布局时有效
     *
     * @return
     */
    public InboxNotification addLine(CharSequence cs, CharSequence contentText) {
        // Each call adds one line but overwrites the collapsed content text, so after several
        // calls only the last contentText is shown.
        inboxStyle.addLine(cs);
        builder.setContentText(contentText);
        return this;
    }

    // The style must be set before builder.build() for the line list to appear.
    @Override
    public Notification build() {
        builder.setStyle(inboxStyle);
        return builder.build();
    }
}
