package com.dallarel.tvroadon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host's part for the start and the job tests: starts the server stand-in as the JVM's
 * HTTP proxy, launches the launcher activity, presses remote keys, follows started and finished
 * activities, lets the app settle (main looper, clock, network threads) and reads the screen.
 */
public class AppDriver {

    /**
     * Static, so one server serves every test in the JVM.
     */
    private static StubServer server;

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();

    /**
     * Synchronized with a null check, so the server is started once and later calls reuse it.
     */
    public static synchronized void startServer() throws IOException {
        if (server == null)
            server = StubServer.startAsProxy();
    }

    public Activity launch() throws IOException {
        startServer();
        // A TV has no touch screen: its windows start out of touch mode, focus on a view.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // Each frame moves the clock on by the frame delay; below nineoldandroids' 10 ms tick, so
        // its endless animations (e.g. the tour's "go right" hint) still let the looper settle.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(5));
        push(Robolectric.buildActivity(MainActivity.class).setup());
        // Gives the splash and the first requests time to run.
        settle(1000);
        return current();
    }

    /**
     * Draws the new activity's first frame and gives it the window focus, and keeps
     * Activity.getCurrentFocus() on the focused view, as the system does.
     */
    private void push(ActivityController<? extends Activity> controller) {
        // Twenty milliseconds of looper time lay out and draw the first frame before the window
        // gets focus.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        controller.windowFocusChanged(true);
        Activity activity = controller.get();
        // Keeps getCurrentFocus in step with later focus moves. The next line sets the starting
        // focus.
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(
                (oldFocus, newFocus) -> shadowOf(activity).setCurrentFocus(newFocus));
        shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
        activities.push(controller);
    }

    /** The activity on top, or null once the last one has finished. */
    public Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    /**
     * Presses one key: UP, DOWN, LEFT, RIGHT, CENTER, MENU, BACK; WAIT or WAIT:seconds lets time
     * pass; TYPE:text types into the focused field. Then the app settles for a second.
     */
    public void press(String key) {
        if (key.startsWith("WAIT")) {
            // "WAIT:3" waits 3000 ms, since substring(5) skips "WAIT:". A bare "WAIT" waits 1000
            // ms.
            settle(key.contains(":") ? 1000 * Long.parseLong(key.substring(5)) : 1000);
            return;
        }
        if (key.startsWith("TYPE:")) {
            View focused = current().getWindow().getDecorView().findFocus();
            // Text goes only into an EditText; with any other focus TYPE does nothing.
            if (focused instanceof EditText)
                ((EditText) focused).append(key.substring(5));
        } else {
            // For example, "UP" gives KEYCODE_DPAD_UP and "BACK" gives KEYCODE_BACK.
            int code = KeyEvent.keyCodeFromString("KEYCODE_"
                    + (key.equals("MENU") || key.equals("BACK") ? key : "DPAD_" + key));
            long now = SystemClock.uptimeMillis();
            // A down and an up with the same times make one short press.
            dispatch(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, code, 0));
            dispatch(new KeyEvent(now, now, KeyEvent.ACTION_UP, code, 0));
        }
        settle(1000);
    }

    /** Hands the key to the top window's view root, as the system does: focus moves there. */
    private void dispatch(KeyEvent event) {
        // A showing dialog takes the key ahead of the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : current().getWindow().getDecorView();
        // A dialog's window is not given focus here as the system would; without it keys are dropped.
        if (!root.hasWindowFocus()) {
            root.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the looper idles, follow picks up any activity the key started or finished.
        root.getViewRootImpl().dispatchInputEvent(event);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Runs the main looper while the clock and the network threads advance, in 50 ms steps. */
    public void settle(long millis) {
        // Each step sleeps 20 ms of real time for the network threads and moves the looper 50 ms.
        // So 1000 ms of app time takes 20 steps, about 400 ms of real time. A value such as 120
        // rounds up to 3 steps.
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
            // The window has no surface here, so nothing draws it; a display would, and scrolling
            // views (the tour's ViewPager) only move on in draw().
            if (current() != null) {
                View decor = current().getWindow().getDecorView();
                decor.draw(new Picture().beginRecording(decor.getWidth(), decor.getHeight()));
            }
        }
    }

    /** Builds activities the app started, and closes those it finished. */
    private void follow() {
        // Only one started activity is taken per call; settle calls this on every step.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (started != null) {
            try {
                Class<? extends Activity> type = Class.forName(started.getComponent().getClassName())
                        .asSubclass(Activity.class);
                if (!activities.isEmpty())
                    activities.peek().windowFocusChanged(false).pause().stop();
                push(Robolectric.buildActivity(type, started).setup());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // The finished top activity is destroyed, and the one below is restarted and regains
        // focus.
        if (!activities.isEmpty() && current().isFinishing()) {
            activities.pop().pause().stop().destroy();
            if (!activities.isEmpty())
                activities.peek().restart().resume().windowFocusChanged(true);
        }
    }

    /** Activity, focused view, visible texts and the latest toast, one per line. */
    public String screen() {
        Activity activity = current();
        if (activity == null)
            return "(the app has closed)";
        StringBuilder out = new StringBuilder("activity: " + activity.getClass().getSimpleName());
        out.append("\nfocused: ").append(describe(activity.getWindow().getDecorView().findFocus()));
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("\ndialog focused: ").append(describe(dialog.getWindow().getDecorView().findFocus()));
            collectTexts(dialog.getWindow().getDecorView(), texts);
        }
        out.append("\ntexts: ").append(texts);
        out.append("\nlatest toast: ").append(ShadowToast.getTextOfLatestToast());
        return out.toString();
    }

    private static String describe(View view) {
        if (view == null)
            return "none";
        String name = view.getClass().getSimpleName();
        // Views without a positive id are shown by class name only.
        if (view.getId() > 0)
            name += " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView)
            name += " \"" + ((TextView) view).getText() + "\""
                    + (((TextView) view).getError() != null ? " error: " + ((TextView) view).getError() : "");
        return name;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Hidden subtrees are skipped, so their texts are not listed.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Draws the activity and a showing dialog into a PNG. */
    public void snapshot(File file) throws IOException {
        View decor = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // The dialog is drawn centred on the activity. For example, a 960 wide screen and a
            // 600 wide dialog give an x offset of 180.
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f,
                    (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
        }
        // Missing folders are made first.
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
