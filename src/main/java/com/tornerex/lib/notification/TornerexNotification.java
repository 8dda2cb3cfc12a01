package com.tornerex.lib.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

@SuppressLint({"InlinedApi", "NewApi"})
public class TornerexNotification {

    // Aliases of the platform flags so callers can combine them with bitwise OR for setDefaults.
    public static final int DEFAULT_ALL = Notification.DEFAULT_ALL;
    public static final int DEFAULT_SOUND = Notification.DEFAULT_SOUND;
    public static final int DEFAULT_VIBRATE = Notification.DEFAULT_VIBRATE;
    public static final int DEFAULT_LIGHTS = Notification.DEFAULT_LIGHTS;

    protected NotificationCompat.Builder builder;

    // Every notification starts non-sticky and disappears when tapped; callers can override both
    // afterwards.
    public TornerexNotification(Context context) {
        builder = new NotificationCompat.Builder(context);

        builder.setOngoing(false).setAutoCancel(true);
    }

    /**
     * 设置Notification的内容
     *
     * @param contentText
     * @return
     */
    public TornerexNotification setContentText(CharSequence contentText) {
        builder.setContentText(contentText);
        return this;
    }

    /**
     * 设置Notification的标题
     *
     * @param contentTitle
     * @return
     */
    public TornerexNotification setContentTitle(CharSequence contentTitle) {
        builder.setContentTitle(contentTitle);
        return this;
    }

    /**
     * 设置Notification的小图标
     *
     * @param resource
     * @return
     */
    public TornerexNotification setSmallIcon(int resource) {
        builder.setSmallIcon(resource);
        return this;
    }


    // Subclasses override this to attach their style before building; callers in this package
    // reach it through the manager.
    protected Notification build() {
        return builder.build();
    }

    /**
     * 设置在notificationbar的ticker
     *
     * @param tickerText
     * @return
     */
    public TornerexNotification setTicker(CharSequence tickerText) {
        builder.setTicker(tickerText);
        return this;
    }

    /**
     * 设置notification被点击后是否自动取消
     *
     * @param autoCancel
     * @return
     */
    public TornerexNotification setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }


    /**
     * 添加Action
     *
     * @param icon  action的图标
     * @param title action的名称
     * @param intent action所要进行的操作
     * @return TornerexNotification
     */
    public TornerexNotification addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }


    /**
     * 设置通知的显示页
     *
     * @param intent
     * @return
     */
    public TornerexNotification setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /**
     * 设置Notification的闪光色
     *
     * @param argb
     * @param onMs
     * @param offMs
     * @return
     */
    public TornerexNotification setLights(int argb, int onMs, int offMs) {
        // onMs and offMs set the blink on and off durations in milliseconds, argb the LED colour.
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    /**
     * 设置Notification的震动频率
     *
     * @param pattern
     * @return
     */
    public TornerexNotification setVibrate(long[] pattern) {
        builder.setVibrate(pattern);
        return this;
    }

    /**
     * 设置Notification的声音
     *
     * @param sound
     * @return
     */
    public TornerexNotification setSound(Uri sound) {
        builder.setSound(sound);
        return this;
    }

    /**
     * 设置Notification的声音资源
     *
     * @param sound
     * @return
     */
    public TornerexNotification setSound(Uri sound, int streamType) {
        builder.setSound(sound, streamType);
        return this;
    }


    /**
     * 设置Notification的默认样式
     *
     * @param defaults
     * @return
     */
    public TornerexNotification setDefaults(int defaults) {
        // Flags given here pick the system sound, vibration or lights; a value of 0 turns all
        // system defaults off.
        builder.setDefaults(defaults);
        return this;
    }

    /**
     * 进度条显示控制，indeterminate显示模糊效果
     *
     * @param max           This value should be greater than zero.
     * @param progress      The current value should be between zero and max, inclusive.
     * @param indeterminate
     * @return TornerexNotification
     */
    public TornerexNotification setProgress(int max, int progress, boolean indeterminate) {
        // Progress is taken as a fraction of max, so max should be above zero and progress within
        // 0..max; indeterminate ignores both.
        builder.setProgress(max, progress, indeterminate);
        return this;
    }

    /**
     * 设置notification的大图标
     *
     * @param icon
     * @return
     */
    public TornerexNotification setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    /**
     * 设置notification是否显示不能取消的状态，即sticky
     * notifications
     *
     * @param ongoing
     * @return
     */
    public TornerexNotification setOngoing(boolean ongoing) {
        builder.setOngoing(ongoing);
        return this;
    }
}
