/*
 * Wraps the base notification builder with a big-picture expanded style. The setters store title,
 * summary, large icon and picture on a style object owned by each instance, and return this so
 * calls can be chained. build() attaches that style to the inherited builder and then produces the
 * Notification, so nothing set here takes effect until build() runs.
 */
package com.tornerex.lib.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * 大型图片Notification
 */
@SuppressLint({"NewApi"})
public class BigPictureNotification extends TornerexNotification
{
    // One style per instance, attached only in build(), so its setters may be called in any order
    // before build() and may mix freely with the base class setters.
    protected NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();

    public BigPictureNotification(Context context) {
        super(context);
    }

    /**
     * 设置Notification的大标题，仅当含有扩展布局时有效
     *
     * @return
     */
    public BigPictureNotification setBigContentTitle(final String bigContentTitle) {
        bigPictureStyle.setBigContentTitle(bigContentTitle);
        return this;
    }

    /**
     * 设置摘要信息，仅当含有扩展布局时有效
     *
     * @param summaryText
     * @return
     */
    public BigPictureNotification setSummaryText(String summaryText) {
        bigPictureStyle.setSummaryText(summaryText);
        return this;
    }

    /**
     * 设置Notification的大图标，仅当含有扩展布局时有效
     *
     * @return
     */
    public BigPictureNotification bigLargeIcon(Bitmap b) {
        // In showBigPicNotification the downloaded photo is sent here rather than to the builder's
        // setLargeIcon.
        bigPictureStyle.bigLargeIcon(b);
        return this;
    }

    /**
     * 设置Notification的大图片，仅当含有扩展布局时有效
     *
     * @return
     */
    public BigPictureNotification setBigPicture(Bitmap b) {
        bigPictureStyle.bigPicture(b);
        return this;
    }

    // Overrides the protected base build() and makes it public; setStyle must run before
    // builder.build(), or the posted notification has no expanded picture layout.
    @Override
    public Notification build() {
        builder.setStyle(bigPictureStyle);
        return builder.build();
    }
}
