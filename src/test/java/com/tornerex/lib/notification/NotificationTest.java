/*
 * Robolectric tests post notifications through TornerexNotificationUtil and
 * TornerexNotificationManager and read them back from the shadow NotificationManager. They check
 * ids, texts, intents, actions, LED settings and defaults. Photos and pictures are fetched over
 * HTTP from a local server that serves a red 40x20 PNG. Before each test the manager singleton is
 * reset by reflection and the server is started on a free loopback port. After each test the
 * server is stopped.
 */
package com.tornerex.lib.notification;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.dallarel.tvroadon.MainActivity;
import com.dallarel.tvroadon.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private Context ctx;
    private ShadowNotificationManager shadow;
    private HttpServer server;
    private String pngUrl;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // The manager keeps the first context it was given; each test has a fresh application.
        Field instance = TornerexNotificationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance build a new manager around this test's
        // application.
        instance.set(null, null);
        shadow = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));

        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port; binding to loopback keeps the server local to
        // the test.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/pic.png", exchange -> {
            // The content length is sent up front, so the client reads exactly the PNG's bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // The URL is built from the port actually bound, since it is only known after create.
        pngUrl = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/pic.png";
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so no test leaves it running.
        server.stop(0);
    }

    private PendingIntent pending(int code) {
        // Each distinct request code gives a separate PendingIntent to MainActivity, with no
        // flags.
        return PendingIntent.getActivity(ctx, code, new Intent(ctx, MainActivity.class), 0);
    }

    @Test
    public void simpleNotificationIsPostedUnderTheDefaultCode() {
        TornerexNotificationUtil.showNotification(ctx, "Title", "Content", R.drawable.ic_launcher);
        // The short overload posts under id 1000 and sets no content intent.
        Notification n = shadow.getNotification(1000);
        assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Content", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(n.contentIntent);
    }

    @Test
    public void bigTextCarriesPhotoActionIntentDefaultsAndLights() {
        TornerexNotificationAction action = new TornerexNotificationAction(R.drawable.ic_launcher, "Open", pending(7));
        TornerexNotificationUtil.showBigTextNotification(ctx, "T", "long text", R.drawable.ic_launcher, pngUrl,
                true, true, new int[] {Color.GREEN, 500, 700}, 5, new Intent(ctx, MainActivity.class), action);
        Notification n = shadow.getNotification(5);
        assertEquals("long text", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertNotNull("photo fetched as large icon", n.getLargeIcon());
        assertEquals(1, n.actions.length);
        assertEquals("Open", n.actions[0].title.toString());
        assertNotNull(n.contentIntent);
        // Sound and vibration combine into one bitmask in defaults.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, n.defaults);
        assertEquals(Color.GREEN, n.ledARGB);
        assertEquals(700, n.ledOffMS);
    }

    @Test
    public void bigPictureFetchesThePicture() {
        TornerexNotificationUtil.showBigPicNotification(ctx, "A", "B", R.drawable.ic_launcher, pngUrl, pngUrl, 6, null);
        Bundle extras = shadow.getNotification(6).extras;
        // The big title joins title and content with a space: "A" and "B" give "A B".
        assertEquals("A B", extras.getCharSequence(Notification.EXTRA_TITLE_BIG).toString());
        Bitmap picture = extras.getParcelable(Notification.EXTRA_PICTURE);
        assertNotNull(picture);
        // A width of 40 shows the picture is the served PNG.
        assertEquals(40, picture.getWidth());
    }

    @Test
    public void photoFetchThatFailsAtRunTimeLeavesTheIconOut() {
        // Port 70000 is above the largest TCP port, 65535, so the fetch fails only when it is
        // attempted.
        String badLink = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":70000/pic.png";
        // Each kind of notification is still posted under its id, just without the image.
        TornerexNotificationUtil.showNotification(ctx, "T", "C", R.drawable.ic_launcher, badLink, 3, null);
        assertNull(shadow.getNotification(3).getLargeIcon());
        TornerexNotificationUtil.showBigTextNotification(ctx, "T", "C", R.drawable.ic_launcher, badLink, 4, null);
        assertNull(shadow.getNotification(4).getLargeIcon());
        TornerexNotificationUtil.showBigPicNotification(ctx, "A", "B", R.drawable.ic_launcher, badLink, badLink, 8, null);
        assertNull(shadow.getNotification(8).extras.getParcelable(Notification.EXTRA_PICTURE));
    }

    @Test
    public void inboxFromDataThenClearOneAndAll() {
        NotificationViewData view = new NotificationViewData("t", "x", R.drawable.ic_launcher);
        // The inbox style's lines become the notification's text lines.
        view.setInboxEvents("Inbox", "2 new", new CharSequence[] {"one", "two"});
        // Request code 1 is the content intent and code 2 the Reply action's intent, so the two
        // stay distinct.
        NotificationActionData actions = new NotificationActionData(pending(1),
                new TornerexNotificationAction(R.drawable.ic_launcher, "Reply", pending(2)));
        TornerexNotification notification = TornerexNotificationUtil.getNotification(ctx, view, actions);
        TornerexNotificationManager manager = TornerexNotificationManager.getInstance(ctx);
        manager.show(1, notification);
        // A second notification is posted so that clearing id 1 can be seen to leave other ids in
        // place.
        manager.show(2, new TornerexNotification(ctx).setContentTitle("other").setSmallIcon(R.drawable.ic_launcher));

        Notification n = shadow.getNotification(1);
        CharSequence[] lines = n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        assertEquals("two", lines[1].toString());
        assertEquals("Reply", n.actions[0].title.toString());
        // Blue LED and auto-cancel come from getNotification, since this test set neither.
        assertEquals(Color.BLUE, n.ledARGB);
        assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        manager.clearNotify(1);
        assertNull(shadow.getNotification(1));
        // Only id 2 remains after clearing id 1; clearAllNotify then removes it too.
        assertEquals(1, shadow.size());
        manager.clearAllNotify();
        assertEquals(0, shadow.size());
    }
}
