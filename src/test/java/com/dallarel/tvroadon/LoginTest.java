/*
 * Drives the app's my-tours tab with AppDriver key presses and checks the login form's field
 * errors, a failed then a successful login, paging of the user's own tours, a rejected token and
 * the about popup. It also calls the profile request directly through LoginModel. Each test starts
 * logged out, because the @Before hook clears AccountConfig. toMyTours reaches the tab, and logIn
 * adds the typed credentials on top of it. A test that edits the served data does so through
 * MainScreenTest.serve and restores the main port with unserve in a finally block, so later tests
 * see the usual data again.
 */
package com.dallarel.tvroadon;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.tvroadon.model.LoginModel;
import com.dallarel.tvroadon.module.mine.LoginFragment;
import com.dallarel.tvroadon.module.plaza.CoverFlowFragment;
import com.dallarel.util.AccountConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.IDataReceiver;
import com.tornerex.lib.http.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.dallarel.tvroadon.MainScreenTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The my-tours tab: login, own tours, the about popup, the profile request. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LoginTest {

    /**
     * JUnit 4 makes a new instance for each test, so each test gets its own driver and no focus or
     * activity state carries over.
     */
    private final AppDriver driver = new AppDriver();

    /**
     * Without this, an account saved by an earlier test would replace the login form with the
     * own-tours list.
     */
    @Before
    public void loggedOut() {
        // AccountConfig keeps the preferences of the sandbox's first application.
        AccountConfig.clearAccountInfo();
    }

    /** J12: the login form with each field error on its field. */
    @Test
    public void loginFormShowsFieldErrors() throws Exception {
        MainActivity main = toMyTours();
        assertTrue(content(main) instanceof LoginFragment);
        EditText name = main.findViewById(R.id.username);
        EditText password = main.findViewById(R.id.password);
        // Three DOWNs pass the username and password fields to the login button, the same path
        // logIn walks while typing; CENTER with both fields empty must flag the username first.
        driver.press("DOWN");
        driver.press("DOWN");
        driver.press("DOWN");
        driver.press("CENTER");
        assertEquals(main.getString(R.string.error_field_username_empty), name.getError().toString());
        name.setText("traveler");
        // Each case pairs a password with the name of the string resource expected as its error;
        // the username stays valid, so only the password check can fail.
        String[][] cases = {{"", "error_field_password_empty"}, {"road", "error_field_password_length"},
                {"road 2015", "error_field_password_format"}};
        for (String[] c : cases) {
            password.setText(c[0]);
            driver.press("CENTER");
            // The expected text is looked up by resource name with getIdentifier, because the
            // table holds names, not R ids.
            assertEquals(main.getString(main.getResources().getIdentifier(c[1], "string", main.getPackageName())),
                    password.getError().toString());
        }
    }

    /** J12: a wrong password shows the login error; the right one logs in and shows the profile. */
    @Test
    public void wrongPasswordThenLogin() throws Exception {
        MainActivity main = toMyTours();
        driver.press("DOWN");
        driver.press("TYPE:traveler");
        driver.press("DOWN");
        // road201 is one character short of the password logIn uses, so the server refuses it.
        driver.press("TYPE:road201");
        driver.press("DOWN");
        driver.press("CENTER");
        EditText password = main.findViewById(R.id.password);
        // The refusal is shown on the password field and stores no user id.
        assertEquals(main.getString(R.string.error_login_failed), password.getError().toString());
        assertEquals("", AccountConfig.getUserId());
        // WAIT lets the failed request finish; the typed 5 then makes the password road2015, the
        // one logIn uses.
        driver.press("WAIT");
        driver.press("TYPE:5");
        driver.press("DOWN");
        driver.press("CENTER");
        driver.press("WAIT");
        // A successful login stores id 1001, swaps the content to the own-tours cover flow and
        // puts the nickname and a rounded avatar on the about tab.
        assertEquals("1001", AccountConfig.getUserId());
        assertTrue(content(main) instanceof CoverFlowFragment);
        assertTrue(driver.screen().contains("青海湖骑行"));
        assertEquals("路上的风", ((TextView) main.findViewById(R.id.btn_about)).getText().toString());
        assertTrue(((ImageView) main.findViewById(R.id.avatar)).getDrawable()
                instanceof RoundedBitmapDisplayer.RoundedDrawable);
    }

    /** J13: own tours and their next page. */
    @Test
    public void myToursLoadNextPage() throws Exception {
        // traveler owns 48 more tours here: 52 in all, 50 to a page
        StubServer many = MainScreenTest.serve(data -> {
            // Copies the first tour 48 times with ids 400 to 447 and appends the copies to the
            // served list.
            JsonArray tours = data.getAsJsonArray("tours");
            for (int id = 400; id < 448; id++) {
                JsonObject tour = tours.get(0).getAsJsonObject().deepCopy();
                tour.addProperty("id", id);
                tours.add(tour);
            }
        });
        // The finally block restores the main server's port even when an assertion fails.
        try {
            logIn();
            CoverFlowFragment mine = (CoverFlowFragment) content((MainActivity) driver.current());
            // 51 is the first page of 50 plus the loading cell; after the next page the count is
            // 52 and holds no loading cell, and the last tour has id 301.
            assertEquals(51, mine.listView.getCount());
            driver.press("DOWN");
            MainScreenTest.toLastCell(driver, mine);
            assertEquals(52, mine.listView.getCount());
            assertEquals(301, ((LightTourHead) mine.listView.getItemAtPosition(51)).id);
        } finally {
            MainScreenTest.unserve(many);
        }
    }

    /** J13: a token the server rejects clears the account and brings the login form. */
    @Test
    public void rejectedTokenAsksForLoginAgain() throws Exception {
        // The saved token goes out with the own-tours request; the server rejects it, so both the
        // token and the id are cleared and the login form shows.
        AccountConfig.saveUserToken("expired");
        AccountConfig.saveUserId(1001);
        MainActivity main = toMyTours();
        assertTrue(content(main) instanceof LoginFragment);
        assertEquals("", AccountConfig.getUserToken());
        assertEquals("", AccountConfig.getUserId());
    }

    /** J14: the about popup clears the cache, shows the version and logs out. */
    @Test
    public void aboutPopupClearsCacheShowsVersionAndLogsOut() throws Exception {
        MainActivity main = logIn();
        // RIGHT moves to the about tab. In its popup, two DOWNs reach clear cache, two more reach
        // the version, and DOWN then two UPs end on log out.
        driver.press("RIGHT");
        driver.press("DOWN");
        driver.press("DOWN");
        driver.press("CENTER");
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        driver.press("DOWN");
        driver.press("DOWN");
        driver.press("CENTER");
        assertEquals("当前版本：1.0.5", ShadowToast.getTextOfLatestToast());
        driver.press("DOWN");
        driver.press("UP");
        driver.press("UP");
        driver.press("CENTER");
        // Logging out empties the token and the nickname on the about tab, and LEFT back to my
        // tours then shows the login form.
        assertEquals("", AccountConfig.getUserToken());
        assertEquals("", ((TextView) main.findViewById(R.id.btn_about)).getText().toString());
        driver.press("LEFT");
        assertTrue(content(main) instanceof LoginFragment);
    }

    /** J17: the profile request with a valid token, and with a bad one. */
    @Test
    public void myProfileComesBackOrFailsWithCodeFour() throws Exception {
        // No activity is launched here, so the server is started explicitly.
        AppDriver.startServer();
        int[] got = new int[2]; // command of the last data, code of the last error
        // The receiver keeps only the last reply's command and the last error code.
        IDataReceiver receiver = new IDataReceiver() {
            public void onHandleData(AbstractProxyId id) { got[0] = id.getCmd(); }
            public void onHandleErr(AbstractProxyId id, int code, String msg) { got[1] = code; }
            public void onPreHandleData(AbstractProxyId id, int code, String msg) { }
        };
        LoginModel model = new LoginModel(new RequestHandler(receiver));
        // settle(1000) lets each request return before the next call.
        model.attemptLogin("traveler", "road2015");
        driver.settle(1000);
        model.getMyProfile();
        driver.settle(1000);
        // got[0] holds the command of the last reply, so 6 shows that the profile reply, not the
        // login reply, arrived last.
        assertEquals(6, got[0]);
        assertEquals("路上的风", model.getResponse().user.nickname);
        // With a token the server refuses, the same request ends in onHandleErr with code 4, and
        // got[0] keeps its earlier value.
        AccountConfig.saveUserToken("bad");
        model.getMyProfile();
        driver.settle(1000);
        assertEquals(4, got[1]);
    }

    /**
     * WAIT:3 waits out the splash, which holds keys back, and two RIGHTs then move from plaza
     * through favourites to my tours.
     */
    private MainActivity toMyTours() throws Exception {
        MainActivity main = (MainActivity) driver.launch();
        driver.press("WAIT:3");
        driver.press("RIGHT");
        driver.press("RIGHT");
        return main;
    }

    /**
     * Types the valid credentials and waits for the reply, so the content afterwards is the
     * own-tours cover flow.
     */
    private MainActivity logIn() throws Exception {
        MainActivity main = toMyTours();
        driver.press("DOWN");
        driver.press("TYPE:traveler");
        driver.press("DOWN");
        driver.press("TYPE:road2015");
        driver.press("DOWN");
        driver.press("CENTER");
        driver.press("WAIT");
        return main;
    }
}
