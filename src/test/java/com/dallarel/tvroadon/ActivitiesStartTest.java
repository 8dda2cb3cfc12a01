/*
 * Robolectric tests on a landscape TV-sized screen. One launches MainActivity through AppDriver
 * and checks the splash, the tab buttons and the plaza page. Another starts TourActivity against
 * the stub server and opens its menus, help and overview dialogs, one of them rebuilt from a
 * parcel. The third inflates each layout resource that has a file.
 */
package com.dallarel.tvroadon;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dallarel.tvroadon.bean.Record;
import com.dallarel.tvroadon.model.TourModel;
import com.dallarel.tvroadon.module.plaza.CoverFlowFragment;
import com.dallarel.tvroadon.module.tour.HelpFragment;
import com.dallarel.tvroadon.module.tour.MenuFragment;
import com.dallarel.tvroadon.module.tour.OverlookFragment;
import com.dallarel.tvroadon.module.tour.TourActivity;
import com.dallarel.tvroadon.response.TourResponse;
import com.jess.ui.TwoWayGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The activities start, the tour's dialogs open, and every layout with a file inflates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ActivitiesStartTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh driver, while the stub
     * server stays static and shared.
     */
    private final AppDriver driver = new AppDriver();

    @Test
    public void mainActivityStarts() throws Exception {
        MainActivity main = (MainActivity) driver.launch();
        assertEquals(View.VISIBLE, main.findViewById(R.id.splash).getVisibility());
        for (int id : new int[] {R.id.btn_plaza, R.id.btn_fav, R.id.btn_mytour, R.id.btn_about_container})
            assertNotNull(main.findViewById(id));
        // After launch, the content fragment is the plaza cover flow, and its root view must sit
        // directly in R.id.content.
        CoverFlowFragment plaza = (CoverFlowFragment) MainScreenTest.content(main);
        assertSame(main.findViewById(R.id.content), plaza.getView().getParent());
    }

    @Test
    public void tourActivityStartsAndOpensMenuHelpAndOverlook() throws Exception {
        // TourActivity is built without launch(), so the server is started here; a second call
        // leaves a running server as it is.
        AppDriver.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourActivity.class)
                .putExtra(TourActivity.ARG_TOUR_ID, 301L).putExtra(TourActivity.ARG_TITLE, "大理：风花雪月三日");
        TourActivity tour = Robolectric.buildActivity(TourActivity.class, intent).setup().get();
        // Gives the tour request time to be answered and the pager time to fill before its page
        // count is checked.
        driver.settle(1500);
        assertTrue(((ViewPager) tour.findViewById(R.id.pager)).getAdapter().getCount() > 2);
        FragmentManager fm = tour.getFragmentManager();
        assertTrue(open(fm, MenuFragment.newInstance(MenuFragment.MODE_NORMAL)).findViewById(R.id.button_overlook) != null);
        assertTrue(open(fm, MenuFragment.newInstance(MenuFragment.MODE_AUTO_PLAY))
                .findViewById(R.id.button_stop_auto_play) != null);
        open(fm, HelpFragment.newInstance(null, null));
        // model is private in TourActivity, so reflection reads it to get the records the overview
        // grid shows.
        TourModel model = ReflectionHelpers.getField(tour, "model");
        View overlook = open(fm, OverlookFragment.newInstance(((TourResponse) model.getResponse()).records, 0));
        assertTrue(((TwoWayGridView) overlook.findViewById(R.id.gridView)).getChildCount() > 0);
        // made again after the process was gone: the records come back from a parcel
        OverlookFragment restored = OverlookFragment.newInstance(((TourResponse) model.getResponse()).records, 0);
        // Writing the arguments to a Parcel and reading them back puts the records through their
        // Parcelable form, as when the process is recreated; reading needs Record's class loader.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(restored.getArguments());
        parcel.setDataPosition(0);
        restored.setArguments(parcel.readBundle(Record.class.getClassLoader()));
        parcel.recycle();
        assertTrue(((TwoWayGridView) open(fm, restored).findViewById(R.id.gridView)).getChildCount() > 0);
    }

    private View open(FragmentManager fm, DialogFragment dialog) {
        dialog.show(fm, dialog.getClass().getSimpleName());
        // Running the looper for 100 ms lets the dialog show and create its view before both are
        // checked.
        driver.settle(100);
        assertTrue(dialog.getDialog().isShowing());
        return dialog.getView();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            int id = field.getInt(null);
            // getIdentifier returns 0 for a name with no resource, so ids without a layout file
            // differ and are skipped.
            if (activity.getResources().getIdentifier(field.getName(), "layout", activity.getPackageName()) != id)
                continue; // no file for this id
            // Inflating with attach true adds the layout to a FrameLayout parent, and the field
            // name labels any failure.
            assertNotNull(field.getName(), LayoutInflater.from(activity).inflate(id, new FrameLayout(activity), true));
            inflated++;
        }
        // Pins the number of layout files, so adding or removing one means changing this count.
        assertEquals(24, inflated);
    }
}
