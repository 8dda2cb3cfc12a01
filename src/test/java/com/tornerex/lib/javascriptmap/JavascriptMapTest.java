package com.tornerex.lib.javascriptmap;

import android.os.Looper;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JavascriptMapTest {

    /**
     * JavascriptMapTest.java: Robolectric tests check that each JavascriptMap call is loaded into
     * the WebView as a javascript: URL. They check that calls made on the page bridge reach the
     * listeners only once the main looper runs. They also check that the bundled asset page
     * defines every function the class calls. A fresh WebView, its shadow and a map are built
     * before each test, and the shadow's last loaded URL is the observed output.
     */
    private WebView webView;
    private ShadowWebView shadow;
    private JavascriptMap map;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        shadow = shadowOf(webView);
        map = new JavascriptMap(webView);
    }

    @Test
    public void callsReachThePageAsJavascript() {
        // The Marker constructor takes longitude before latitude, so 120.5 becomes lng and 30.25
        // lat; as the first marker it gets index 0, passed as the second argument.
        map.addMarker(new Marker(120.5, 30.25, "West Lake"));
        String url = shadow.getLastLoadedUrl();
        // JSON key order is not fixed, so the object's fields are checked one by one rather than
        // as one string.
        assertTrue(url, url.startsWith("javascript:addMarker({") && url.endsWith("},0)"));
        assertTrue(url, url.contains("\"lat\":30.25") && url.contains("\"lng\":120.5") && url.contains("\"title\":\"West Lake\""));
        map.setZoomLevel(12);
        assertEquals("javascript:setZoomLevel(12)", shadow.getLastLoadedUrl());
        map.setCenter(30.0, 120.0);
        assertEquals("javascript:setCenter(30.0,120.0)", shadow.getLastLoadedUrl());
        map.panTo(new LatLng(31.0, 121.0));
        assertEquals("javascript:panTo(31.0,121.0)", shadow.getLastLoadedUrl());
        // An array of points goes to fitBounds as a JSON list, unlike the single LatLng above,
        // which pans.
        map.panTo(new LatLng[] {new LatLng(1, 2)});
        assertEquals("javascript:fitBounds([{\"lat\":1.0,\"lng\":2.0}])", shadow.getLastLoadedUrl());
        map.update();
        assertEquals("javascript:update()", shadow.getLastLoadedUrl());
        map.clearAllMarkers();
        assertEquals("javascript:clearAllMarkers()", shadow.getLastLoadedUrl());
        // Clearing also empties the marker list that the page reads back through the interface.
        assertEquals("[]", map.getJavascriptInterface().getMarkers());
    }

    @Test
    public void pageCallbacksReachListenersOnTheHandlerThread() throws Exception {
        final List<String> events = new ArrayList<>();
        final Thread main = Thread.currentThread();
        // Options and markers set here are what the page later reads through the interface
        // getters; marker index 1 is B.
        map.initMap(new MapOptions(30.0, 120.0, 9));
        map.addMarker(new Marker(120.0, 30.0, "A"));
        map.addMarker(new Marker(121.0, 31.0, "B"));
        // The listener records the title and whether it ran on the test's own thread, which the
        // main looper runs on.
        map.setOnMarkerClickListener(marker -> events.add("marker " + marker.title + (Thread.currentThread() == main)));
        map.setOnCameraChangeListener(new JavascriptMap.OnCameraChangeListener() {
            public void onCenterChanged(double lat, double lng) { events.add("center " + lat + "," + lng); }
            public void onZoomChanged(int zoomLevel) { events.add("zoom " + zoomLevel); }
        });
        map.setOnWebPageLoadListener(() -> events.add("loaded"));

        // The WebView calls the interface on its own thread.
        final JavascriptMap.MyJavascriptInterface js = map.getJavascriptInterface();
        final List<String> read = new ArrayList<>();
        // This thread plays the part of the WebView's thread calling into the interface.
        Thread bridge = new Thread(() -> {
            read.add(js.getOptionsLat() + " " + js.getOptionsLng() + " " + js.getOptionsZoom() + " " + js.getMarkers());
            js.onWebPageLoaded();
            js.onMarkerClick(1);
            js.onZoomChanged(11);
            js.onCenterChanged(32.0, 122.0);
        });
        bridge.start();
        bridge.join();
        // Right after the bridge thread ends, no listener may have run yet, since the events are
        // only posted to the handler.
        assertTrue("listeners wait for the handler's thread", events.isEmpty());
        // Runs the posted messages, delivering the events on the main thread.
        shadowOf(Looper.getMainLooper()).idle();

        // The markers come back with whole-number coordinates, 30 rather than 30.0, and in the
        // order added.
        assertEquals("30.0 120.0 9 [{\"title\":\"A\",\"lat\":30,\"lng\":120},{\"title\":\"B\",\"lat\":31,\"lng\":121}]", read.get(0));
        assertEquals(List.of("loaded", "marker Btrue", "zoom 11", "center 32.0,122.0"), events);
        // A center change also updates the center the map itself reports.
        assertEquals(32.0, map.getCenterLat(), 0);
    }

    @Test
    public void pageInTheAssetsDefinesWhatTheClassCalls() throws Exception {
        // The interface is registered under the name the page uses as window.JavascriptMap.
        webView.addJavascriptInterface(map.getJavascriptInterface(), "JavascriptMap");
        webView.loadUrl(JavascriptMap.MAP_URL);
        String page;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("javascriptmap/map-simple.html")) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Each signature the class calls must appear as a function definition in the asset.
        for (String f : new String[] {"update()", "addMarker(marker, index)", "clearAllMarkers()", "setZoomLevel(level)",
                "setCenter(lat, lng)", "panTo(lat, lng)", "fitBounds(points)"}) {
            assertTrue(f, page.contains("function " + f));
        }
        assertTrue(page.contains("window.JavascriptMap") && page.contains("app.onWebPageLoaded()"));
        assertEquals("file:///android_asset/javascriptmap/map-simple.html", shadow.getLastLoadedUrl());
    }
}
