package com.dallarel.tvroadon;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dallarel.tvroadon.bean.PlazaHead;
import com.dallarel.tvroadon.model.PlazaModel;
import com.dallarel.tvroadon.module.about.AboutFragment;
import com.dallarel.tvroadon.module.mine.LoginFragment;
import com.dallarel.tvroadon.module.plaza.CoverFlowFragment;
import com.dallarel.tvroadon.module.plaza.PlazaListAdapter;
import com.dallarel.tvroadon.widget.Splash;
import com.dallarel.tvroadon.widget.TabLinearLayout;
import com.dallarel.util.AccountConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen: splash and update check, tab bar, plaza and its next page, leaving. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MainScreenTest {

    private final AppDriver driver = new AppDriver();

    /**
     * Runs before every test, so no account left by another test skips the login form.
     */
    @Before
    public void loggedOut() {
        // AccountConfig keeps the preferences of the sandbox's first application.
        AccountConfig.clearAccountInfo();
    }

    /** J1 + J15: splash with the server's picture, keys held back, then gone and the update check. */
    @Test
    public void splashShowsServerPictureThenEndsAndChecksUpdate() throws Exception {
        MainActivity main = (MainActivity) driver.launch();
        Splash splash = main.findViewById(R.id.splash);
        assertTrue(splash.isLoading());
        Drawable picture = splash.getImageView().getDrawable();
        // The bitmap's width of 64 tells the server's picture apart from any other drawable.
        assertEquals(64, ((BitmapDrawable) picture).getBitmap().getWidth());
        assertFalse(updateChecked());
        // keys are held back while the splash shows
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertEquals(R.id.btn_plaza, focusedId(main));
        // The update check must run only after the splash has gone.
        driver.press("WAIT:3");
        assertEquals(View.GONE, splash.getVisibility());
        assertTrue(updateChecked());
    }

    /** J1 + J15: leaving the app during the splash and coming back still runs the update check. */
    @Test
    public void splashCutShortByLeavingChecksUpdateOnReturn() throws Exception {
        AppDriver.startServer();
        // Pausing and resuming while the splash shows. 3500 ms outlasts its 3 s, so the check must
        // run after the return.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume();
        driver.settle(3500);
        assertTrue(updateChecked());
    }

    /** J2: LEFT/RIGHT walk the tabs and swap the content; DOWN enters it, UP comes back. */
    @Test
    public void tabsSwapContentAndDownUpMoveFocus() throws Exception {
        MainActivity main = launchPastSplash();
        Fragment plaza = content(main);
        assertTrue(plaza instanceof CoverFlowFragment);
        driver.press("RIGHT");
        assertEquals(R.id.btn_fav, focusedId(main));
        // Favourites is a new fragment, while going back to plaza below must reuse the first
        // instance.
        assertNotSame(plaza, content(main));
        assertTrue(driver.screen().contains(main.getString(R.string.loading_empty_fav)));
        driver.press("RIGHT");
        assertTrue(content(main) instanceof LoginFragment);
        driver.press("RIGHT");
        assertEquals(R.id.btn_about_container, focusedId(main));
        assertTrue(content(main) instanceof AboutFragment);
        // Three LEFTs walk back from about to plaza.
        for (int i = 0; i < 3; i++)
            driver.press("LEFT");
        assertSame(plaza, content(main));
        driver.press("DOWN");
        assertTrue(main.findViewById(R.id.content).hasFocus());
        driver.press("UP");
        assertEquals(R.id.btn_plaza, focusedId(main));
        // callback is private and is read by reflection.
        TabLinearLayout.TabChangedCallback tabs = ReflectionHelpers.getField(main.findViewById(R.id.tab), "callback");
        Button about = (Button) tabs.getTabView(MainActivity.TAB_ABOUT, 3);
        // Alpha 255 means the about tab's text is drawn fully opaque.
        assertEquals(255, Color.alpha(about.getCurrentTextColor()));
    }

    /** J10: the favourites' view made again while the fragment stays reads the list again. */
    @Test
    public void favouritesViewMadeAgainShowsEmptyViewAndUnfocuses() throws Exception {
        new TourTest().firstRun();
        MainActivity main = launchPastSplash();
        driver.press("RIGHT");
        CoverFlowFragment fav = (CoverFlowFragment) content(main);
        // Detach then attach keep the fragment but make its view again. executePendingTransactions
        // runs each at once, so the old view is gone before the new one is made.
        main.getFragmentManager().beginTransaction().detach(fav).commit();
        main.getFragmentManager().executePendingTransactions();
        main.getFragmentManager().beginTransaction().attach(fav).commit();
        main.getFragmentManager().executePendingTransactions();
        driver.settle(500);
        assertTrue(driver.screen().contains(main.getString(R.string.loading_empty_fav)));
        // Called on the view made again; the test fails if this throws.
        fav.setUnfocused();
    }

    /** J3: covers with the server's titles and authors over a blurred strip. */
    @Test
    public void plazaShowsCoversWithTitleAuthorAndBlurredStrip() throws Exception {
        MainActivity main = launchPastSplash();
        CoverFlowFragment plaza = (CoverFlowFragment) content(main);
        View cover = plaza.listView.getSelectedView();
        assertEquals("青海湖骑行", ((TextView) cover.findViewById(R.id.cell_plaza_tv)).getText().toString());
        assertEquals("by 路上的风", ((TextView) cover.findViewById(R.id.author)).getText().toString());
        assertTrue(cover.findViewById(R.id.backView_text).getBackground() instanceof BitmapDrawable);
        // a cell bound again for another tour drops the first tour's strip until its own comes
        PlazaListAdapter adapter = (PlazaListAdapter) plaza.listView.getAdapter();
        View cell = adapter.getCoverFlowItem(0, null, plaza.listView);
        // The strip is made asynchronously. This polls up to 40 × 50 ms = 2 s for it.
        for (int i = 0; i < 40 && cell.findViewById(R.id.backView_text).getBackground() == null; i++)
            driver.settle(50);
        assertNotNull(cell.findViewById(R.id.backView_text).getBackground());
        // Binding the same cell to tour 1 must drop tour 0's strip at once.
        adapter.getCoverFlowItem(1, cell, plaza.listView);
        assertNull(cell.findViewById(R.id.backView_text).getBackground());
    }

    /** J3: an unreachable server gives the error view. */
    @Test
    public void unreachableServerShowsErrorView() throws Exception {
        // The server stops at once, but http.proxyPort still points at its port, so every request
        // fails. finally puts the main port back.
        serve(data -> { }).stop();
        try {
            MainActivity main = launchPastSplash();
            assertTrue(driver.screen().contains(main.getString(R.string.loading_error)));
        } finally {
            System.setProperty("http.proxyPort", mainPort);
        }
    }

    /** J3: an empty plaza gives the empty view. */
    @Test
    public void emptyPlazaShowsEmptyView() throws Exception {
        // A count of 0 with the rest of data.json unchanged.
        StubServer empty = serve(data -> data.getAsJsonObject("plaza").addProperty("count", 0));
        try {
            MainActivity main = launchPastSplash();
            assertTrue(driver.screen().contains(main.getString(R.string.loading_empty)));
        } finally {
            unserve(empty);
        }
    }

    /** J4: reaching the last cell fetches the page below the last id and appends it. */
    @Test
    public void lastCellLoadsNextPage() throws Exception {
        MainActivity main = launchPastSplash();
        CoverFlowFragment plaza = (CoverFlowFragment) content(main);
        // 50 covers plus one more cell. After the next page it is 60 covers with no extra cell.
        assertEquals(51, plaza.listView.getCount());
        driver.press("DOWN");
        toLastCell(driver, plaza);
        assertEquals(60, plaza.listView.getCount());
        PlazaModel model = ReflectionHelpers.getField(plaza, "plazaModel");
        // Ids run from 2060 down to 2001 without a gap, so the second page starts right below the
        // first page's last id, 2011.
        for (int i = 0; i < 60; i++)
            assertEquals(2060 - i, ((PlazaHead) model.getSrcData().get(i)).id);
    }

    /** J16: the first BACK only warns, the second leaves. */
    @Test
    public void backTwiceLeaves() throws Exception {
        MainActivity main = launchPastSplash();
        driver.press("BACK");
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Leaves only because the warning came just before.
        driver.press("BACK");
        assertTrue(main.isFinishing());
    }

    private MainActivity launchPastSplash() throws IOException {
        MainActivity main = (MainActivity) driver.launch();
        // WAIT:3 outlasts the splash, which holds back keys until then.
        driver.press("WAIT:3");
        return main;
    }

    /** Moves to cover 47, which shows the loading cell, and one on while the next page comes. */
    static void toLastCell(AppDriver driver, CoverFlowFragment list) {
        KeyEvent right = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // From the first cover, 46 steps reach cover 47. The 50 ms after each lets the flow settle
        // before the next key.
        for (int i = 0; i < 46; i++) { // the remote's RIGHT as the cover flow takes it, quicker
            list.listView.onKeyDown(right.getKeyCode(), right);
            driver.settle(50);
        }
        // These two go through the normal key path, where the next page is fetched.
        driver.press("RIGHT");
        driver.press("RIGHT");
    }

    static Fragment content(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.content);
    }

    static int focusedId(MainActivity main) {
        // Throws NullPointerException when nothing has focus.
        return main.getWindow().getDecorView().findFocus().getId();
    }

    private static boolean updateChecked() {
        // The update check is seen only through its log line.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("UmengUpdateAgent.update"));
    }

    /**
     * Set by serve and read by unserve and the error-view test. It holds a value only after serve
     * has run.
     */
    private static String mainPort;

    /** Makes a second stand-in, serving data.json as edited, the JVM's HTTP proxy. */
    static StubServer serve(Consumer<JsonObject> edit) throws IOException {
        AppDriver.startServer();
        // Saved before being replaced, so unserve can restore it. startServer runs first so the
        // main port is already set.
        mainPort = System.getProperty("http.proxyPort");
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/stubserver/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        // A temporary copy, so stubs/stubserver/data.json itself is never changed.
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // Set only around start and cleared in finally, even if start throws, so servers started
        // later don't pick up this file.
        System.setProperty("stubserver.data", file.toString());
        try {
            // Port 0 takes any free port; the real one is read back with getPort.
            StubServer server = StubServer.start(0);
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
            return server;
        } finally {
            System.clearProperty("stubserver.data");
        }
    }

    static void unserve(StubServer server) {
        server.stop();
        System.setProperty("http.proxyPort", mainPort);
    }
}
