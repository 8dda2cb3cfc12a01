/*
 * Tests LoadingSnailsView, which shows frames cut from a bitmap strip in its iv1 image on a timer
 * thread, with updates that reach the main looper. frameAfter sleeps real time, then idles the
 * main looper so that posted frame changes apply before the drawable is read. The first go() stops
 * the frames and the next starts them again. Removing the view ends its timer thread, and showing
 * it again brings the frames back.
 */
package com.dallarel.tvroadon.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dallarel.tvroadon.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingSnailsViewTest {

    private static Drawable frameAfter(ImageView image, long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
        return image.getDrawable();
    }

    @Test
    public void showsRoundFramesOfTheStripAndGoStopsAndRestarts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingSnailsView view = new LoadingSnailsView(activity);
        activity.setContentView(view);
        ImageView image = view.findViewById(R.id.iv1);

        Drawable frame = frameAfter(image, 300);
        Bitmap bitmap = ((BitmapDrawable) frame).getBitmap();
        // A frame is 100 px wide, one square of the strip, and is cut round: the corner pixel is
        // transparent and the centre opaque.
        assertEquals(100, bitmap.getWidth());
        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(255, Color.alpha(bitmap.getPixel(50, 50)));
        // c2_1 is a strip of 100 px squares: red, yellow, green, blue.
        Bitmap third = view.getCroppedBitmap(150);
        assertTrue(Color.green(third.getPixel(50, 50)) > Color.red(third.getPixel(50, 50)));

        view.go();
        // Waiting 50 ms after stopping lets any frame already posted apply, so over the next 200
        // ms the drawable must stay the same object.
        Drawable stopped = frameAfter(image, 50);
        assertSame(stopped, frameAfter(image, 200));
        view.go();
        assertNotSame(stopped, frameAfter(image, 300));
        view.go();
    }

    @Test
    public void removedViewStopsItsTimerAndGoesOnWhenShownAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Timer threads that exist before the view is made are taken out, so mine holds only the
        // view's own. They are found by the Timer- name that java.util.Timer gives its threads.
        Set<Thread> others = timerThreads();
        LoadingSnailsView view = new LoadingSnailsView(activity);
        activity.setContentView(view);
        Set<Thread> mine = timerThreads();
        mine.removeAll(others);
        // Replacing the content view takes the view out, and each of its timer threads must end
        // within 2 s.
        activity.setContentView(new View(activity));
        for (Thread thread : mine)
            thread.join(2000);
        for (Thread thread : mine)
            assertFalse("the removed view's timer stops", thread.isAlive());

        activity.setContentView(view);
        ImageView image = view.findViewById(R.id.iv1);
        Drawable frame = frameAfter(image, 300);
        assertNotSame(frame, frameAfter(image, 300));
        view.go();
    }

    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getName().startsWith("Timer-") && thread.isAlive())
                timers.add(thread);
        return timers;
    }
}
