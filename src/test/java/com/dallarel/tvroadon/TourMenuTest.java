/*
 * Works the tour menu dialog by keys: back, help and main page, the overlook grid of records by
 * day, auto play, favourites on and off, and reopening a tour at its saved page. Each test first
 * runs TourTest's setup and then opens a tour with TourTest.open. The menu helper counts DOWN
 * presses from the first button. dialogShowing reads the dialog Robolectric saw last, so each
 * check refers to the most recently opened dialog.
 */
package com.dallarel.tvroadon;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.Adapter;

import com.dallarel.tvroadon.module.tour.TourActivity;
import com.jess.ui.TwoWayGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dallarel.tvroadon.TourTest.open;
import static com.dallarel.tvroadon.TourTest.pager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7-J11: the tour menu and what it starts: overlook, auto play, favourites, resume. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TourMenuTest {

    @Before
    public void firstRun() throws Exception {
        // firstRun is an instance method of TourTest, so it is reached through a fresh instance.
        new TourTest().firstRun();
    }

    /**
     * The latest dialog is null before any dialog is shown, and it stays the latest after it
     * closes, so isShowing is needed as well.
     */
    private static boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /** MENU, then DOWN to the n-th button (0 back, 1 overlook, 2 auto play, 3 favourite, 4 help, 5 main page), CENTER. */
    private static void menu(AppDriver d, int button) {
        d.press("MENU");
        for (int i = 0; i < button; i++)
            d.press("DOWN");
        d.press("CENTER");
    }

    @Test
    public void menuButtonsBackHelpAndMainPage() throws Exception {
        AppDriver d = open(0);
        d.press("DOWN");
        d.press("MENU");
        assertTrue(dialogShowing());
        // The screen dump names the focused view of the dialog, so this checks that the back
        // button takes focus first.
        assertTrue(d.screen().contains("dialog focused: Button #button_back"));
        d.press("CENTER");
        assertFalse(dialogShowing());
        assertTrue(d.current() instanceof TourActivity);

        // Button 4 opens help; BACK closes it and leaves the tour open.
        menu(d, 4);
        assertTrue("help shows", dialogShowing() && d.screen().contains("左右键：前后翻页"));
        d.press("BACK");
        assertFalse(dialogShowing());
        assertTrue(d.current() instanceof TourActivity);

        // Button 5 finishes the tour, so the current activity is the main screen again.
        menu(d, 5);
        assertTrue("main page finishes the tour", d.current() instanceof MainActivity);
    }

    @Test
    public void overlookListsRecordsByDayAndJumpsToTheChosenOne() throws Exception {
        AppDriver d = open(3);
        d.press("DOWN");
        menu(d, 1);
        // The overlook dialog's grid holds a day tag before each day's records.
        TwoWayGridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        Adapter adapter = grid.getAdapter();
        // days 1,1,2,2,3 in 3 rows: tag r0 r1 | tag r2 r3 | tag r4
        assertEquals(8, adapter.getCount());
        // Positions 0, 3 and 6 are the tags with view type 0; the five other positions are
        // records.
        for (int tag : new int[] {0, 3, 6})
            assertEquals(0, adapter.getItemViewType(tag));
        assertTrue(d.screen().contains("第3天"));
        d.press("RIGHT");
        // CENTER on a record closes the dialog and turns the pager to that record's page.
        d.press("CENTER");
        assertFalse(dialogShowing());
        assertEquals("record 2 is page 3", 3, pager(d).getCurrentItem());
    }

    @Test
    public void autoPlayTurnsPagesAndStopsAtTheEnd() throws Exception {
        AppDriver d = open(2);
        ViewPager pager = pager(d);
        d.press("DOWN");
        // CENTER on the tour toggles auto play: first on, then off. WAIT:6 then proves that the
        // stop cancelled the timer, because the pager is still on page 0.
        d.press("CENTER");
        assertEquals("开始自动播放", ShadowToast.getTextOfLatestToast());
        d.press("CENTER");
        assertEquals("已停止自动播放", ShadowToast.getTextOfLatestToast());
        d.press("WAIT:6");
        assertEquals(0, pager.getCurrentItem());

        // Button 2 starts auto play again; the loop polls for the stop toast for up to 120 × 500
        // ms, which is 60 s.
        menu(d, 2);
        assertEquals("开始自动播放", ShadowToast.getTextOfLatestToast());
        // The timer ticks in real time: 4 s a page, pictures loaded, up to the tail of 4 records.
        for (int i = 0; i < 120 && !"已停止自动播放".equals(ShadowToast.getTextOfLatestToast()); i++)
            d.settle(500);
        assertEquals(5, pager.getCurrentItem());
        assertEquals("已停止自动播放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteOnShowsInTheFavouritesTabAndOffLeavesItEmpty() throws Exception {
        AppDriver d = open(0);
        d.press("DOWN");
        // Button 3 turns the favourite on; BACK returns to the main screen, and UP and RIGHT move
        // to the favourites tab, which now lists the tour.
        menu(d, 3);
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        d.press("BACK");
        assertTrue(d.current() instanceof MainActivity);
        d.press("UP");
        d.press("RIGHT");
        assertTrue(d.screen(), d.screen().contains("青海湖骑行"));

        // DOWN and CENTER reopen the tour from the favourites tab, and button 3 then turns the
        // favourite off.
        d.press("DOWN");
        d.press("CENTER");
        menu(d, 3);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        d.press("BACK");
        d.press("UP");
        // LEFT then RIGHT reloads the favourites tab, which now shows its empty text.
        d.press("LEFT");
        d.press("RIGHT");
        assertTrue(d.screen(), d.screen().contains("收藏夹是空的"));
    }

    @Test
    public void reopenedTourReturnsToTheSavedPageWithAHint() throws Exception {
        AppDriver d = open(0);
        // Two RIGHTs from page 0 reach page 2. BACK leaves, and CENTER opens the same tour again,
        // which jumps back to page 2 with a hint toast.
        d.press("DOWN");
        d.press("RIGHT");
        d.press("RIGHT");
        d.press("BACK");
        assertTrue(d.current() instanceof MainActivity);
        d.press("CENTER");
        assertEquals(2, pager(d).getCurrentItem());
        assertEquals("已跳到上次浏览的第2页", ShadowToast.getTextOfLatestToast());
    }
}
