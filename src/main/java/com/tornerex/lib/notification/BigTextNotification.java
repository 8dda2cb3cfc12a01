/*
 * Wraps the base notification builder with a big-text expanded style. Title, summary and long text
 * are kept on a style object owned by each instance, and build() attaches it to the inherited
 * builder before producing the Notification. Setters return this for chaining.
 */
package com.tornerex.lib.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * 大文本的Notification
 */
@SuppressLint({"NewApi"})
public class BigTextNotification extends TornerexNotification
{
    // Only attached to the builder in build(), so every setter call must come before build().
    protected NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

    public BigTextNotification(Context context) {
        super(context);
    }

    /**
     * 设置Notification的大标题，仅当含有扩展布局时有效
     *
     * @return
     */
    public BigTextNotification setBigContentTitle(final String bigContentTitle) {
        bigTextStyle.setBigContentTitle(bigContentTitle);
        return this;
    }

    /**
     * 设置摘要信息，仅当含有扩展布局时有效
     *
     * @param summaryText
     * @return
     */
    public BigTextNotification setSummaryText(String summaryText) {
        bigTextStyle.setSummaryText(summaryText);
        return this;
    }

    /**
     * 设置Notification的大文本内容，仅当含有扩展布局时有效
     *
     * @param text
     * @return
     */
    public BigTextNotification setBigContentText(String text) {
        // showBigTextNotification passes the same string that it also sets as the collapsed
        // content text, so the expanded view shows it under the big text style.
        bigTextStyle.bigText(text);
        return this;
    }

    // setStyle must precede builder.build(); without it the result is a plain notification with
    // only the base fields.
    @Override
    public Notification build() {
        builder.setStyle(bigTextStyle);
        return builder.build();
    }
}
