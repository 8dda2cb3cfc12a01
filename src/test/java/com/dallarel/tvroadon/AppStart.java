package com.dallarel.tvroadon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The app's start (not a test): launches the launcher activity on a 1920x1080 TV screen against
 * the server stand-in, presses the keys of -Dkeys (comma separated) and prints and draws the
 * screen after each into target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.launch();
        show(driver, 0, "start");
        String keys = System.getProperty("keys", "");
        int step = 1;
        // "".split(",") gives one empty string, so an empty -Dkeys has to become an empty array or
        // one blank key would be pressed.
        for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
            driver.press(key.trim());
            show(driver, step++, key.trim());
            // The step's screen is still printed before the loop stops; once current() is null,
            // later keys would have no activity to go to.
            if (driver.current() == null)
                break;
        }
    }

    private static void show(AppDriver driver, int step, String key) throws Exception {
        System.out.println("== " + step + ": " + key + "\n" + driver.screen());
        if (driver.current() != null) {
            // The two-digit step keeps the pictures in press order, and non-word characters become
            // underscores, so "TYPE:abc" at step 3 is saved as 03-TYPE_abc.png.
            File png = new File("target/screens/" + String.format("%02d", step) + "-" + key.replaceAll("\\W", "_") + ".png");
            driver.snapshot(png);
            System.out.println("picture: " + png);
        }
    }
}
