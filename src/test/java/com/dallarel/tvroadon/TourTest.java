/*
 * Drives the app with AppDriver key presses under Robolectric on a landscape television screen and
 * checks the tour screen. It covers four cases: opening a cover starts TourActivity with its head
 * page, guide and paged foreword; left and right page across the head, the records and the tail;
 * record pages switch between picture, half-text and full-text modes; and an unknown tour shows
 * the server's error text. Each test starts from the preference state that firstRun writes. The
 * static helpers open, pager, page and record find the tour's ViewPager and the fragments its
 * adapter holds, so they work only while a TourActivity is current.
 */
package com.dallarel.tvroadon;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Scroller;
import android.widget.TextView;

import com.dallarel.tvroadon.framework.FragmentStatePagerAdapter;
import com.dallarel.tvroadon.module.tour.RecordFragment;
import com.dallarel.tvroadon.module.tour.TourActivity;
import com.dallarel.tvroadon.storage.LightTourStorageUtil;
import com.dallarel.tvroadon.widget.PagerTextView;
import com.dallarel.util.SharedPreferenceUtil;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J5, J6: opening a tour from the plaza, its head page, paging and the record view types. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TourTest {

    /**
     * The app's preferences and favourites are opened once per sandbox and outlive a test: start
     * each tour test as a first run with no saved page and no favourites.
     */
    @Before
    public void firstRun() throws Exception {
        SharedPreferenceUtil.saveKeyBooleanValue("needGuide", true);
        SharedPreferenceUtil.saveKeyLongValue("currentTour", -2L);
        SharedPreferenceUtil.saveJsonStringToLocal("", "fav");
        // Clearing the stored JSON alone would leave favourites already held in the static map
        // field, so the map is reached by reflection and emptied as well; get(null) works because
        // the field is static.
        Field favs = LightTourStorageUtil.class.getDeclaredField("map");
        favs.setAccessible(true);
        ((Map<?, ?>) favs.get(null)).clear();
    }

    /** Launches, waits for the splash, enters the cover flow, moves right and opens that cover. */
    static AppDriver open(int rights) throws Exception {
        // WAIT:3 lets the splash finish before DOWN moves focus into the cover flow. rights counts
        // covers past the first, so open(3) opens the fourth cover, which the head-page test
        // expects to be tour 301.
        AppDriver d = new AppDriver();
        d.launch();
        d.press("WAIT:3");
        d.press("DOWN");
        for (int i = 0; i < rights; i++)
            d.press("RIGHT");
        d.press("CENTER");
        return d;
    }

    static ViewPager pager(AppDriver d) {
        return d.current().findViewById(R.id.pager);
    }

    /**
     * Reads the root view of the fragment that the app's own adapter class reports for a position,
     * since ViewPager itself gives no per-position fragment.
     */
    static View page(AppDriver d, int position) {
        return ((FragmentStatePagerAdapter) pager(d).getAdapter()).attemptGettingFragment(position).getView();
    }

    /**
     * The same lookup cast to RecordFragment. In the test tour, positions 1 to 3 are records, 0 is
     * the head and 4 the tail.
     */
    static RecordFragment record(AppDriver d, int position) {
        return (RecordFragment) ((FragmentStatePagerAdapter) pager(d).getAdapter()).attemptGettingFragment(position);
    }

    @Test
    public void centerOnCoverOpensHeadPageWithGuideAndPagedForeword() throws Exception {
        // Three presses to the right land on tour 301, which reaches TourActivity as the
        // ARG_TOUR_ID extra; the default of -1 makes a missing extra fail the check.
        AppDriver d = open(3);
        assertTrue(d.current() instanceof TourActivity);
        assertEquals(301L, d.current().getIntent().getLongExtra(TourActivity.ARG_TOUR_ID, -1));
        String screen = d.screen();
        assertTrue(screen, screen.contains("大理：风花雪月三日") && screen.contains("by 路上的风") && screen.contains("2015.3.2"));
        View guide = d.current().findViewById(R.id.guide);
        PagerTextView foreword = d.current().findViewById(R.id.foreword);
        assertEquals(1f, guide.getAlpha(), 0.01f);
        String first = foreword.getText().toString();

        // The first DOWN is taken by the guide: it fades the guide out and leaves the foreword on
        // its first page.
        d.press("DOWN");
        assertEquals("the first key only hides the guide", 0f, guide.getAlpha(), 0.01f);
        assertEquals(first, foreword.getText().toString());

        // Only the second DOWN turns the foreword page, while the pager stays on the head page at
        // position 0.
        d.press("DOWN");
        assertNotEquals(first, foreword.getText().toString());
        assertTrue(foreword.hasPrevPage());
        assertEquals(0, pager(d).getCurrentItem());

        // UP turns back to the first page, which has no previous page.
        d.press("UP");
        assertTrue(foreword.getText().toString().startsWith("三月的大理"));
        assertFalse(foreword.hasPrevPage());
    }

    @Test
    public void leftRightPageThroughHeadRecordsAndTailWithCrossFade() throws Exception {
        AppDriver d = open(0);
        ViewPager pager = pager(d);
        // DOWN first dismisses the guide, as in the head-page test, so that RIGHT then moves the
        // pager.
        d.press("DOWN");
        d.press("RIGHT");
        assertEquals(1, pager.getCurrentItem());
        View head = page(d, 0);
        assertEquals("the page left behind fades out", 0f, head.getAlpha(), 0.01f);
        // A translation of 0.99 of its width keeps the old page nearly where it stood while the
        // pager scrolls, so the change reads as a cross-fade rather than a slide.
        assertEquals("and stays in place", head.getWidth() * 0.99f, head.getTranslationX(), 1f);
        assertEquals(1f, page(d, 1).getAlpha(), 0.01f);

        // The fixed-speed scroller takes 500 ms for a page (ViewPager alone: 200 ms).
        Field field = ViewPager.class.getDeclaredField("mScroller");
        field.setAccessible(true);
        // setCurrentItem starts a smooth scroll, so the duration is read while the scroller runs.
        // settle(1000), longer than the 500 ms, then lets it end at two page widths.
        pager.setCurrentItem(2);
        assertEquals(500, ((Scroller) field.get(pager)).getDuration());
        d.settle(1000);
        assertEquals(2 * pager.getWidth(), pager.getScrollX());

        // From position 2, RIGHT goes to 3, then to 4, and the third press stays at 4, so the tail
        // is the last page.
        d.press("RIGHT");
        d.press("RIGHT");
        d.press("RIGHT");
        assertEquals("head, 3 records, tail", 4, pager.getCurrentItem());
        assertTrue(d.screen().contains("旅程结束"));
        d.press("LEFT");
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void recordPageSwitchesPictureHalfAndPagedFullTextAndKeepsTheMode() throws Exception {
        AppDriver d = open(3);
        // With the guide dismissed, RIGHT reaches record 1, which opens in half-text mode.
        d.press("DOWN");
        d.press("RIGHT");
        assertEquals(View.VISIBLE, record(d, 1).halfTextLayout.getVisibility());

        // UP switches to picture mode: the half text hides and the word stamp shows.
        d.press("UP");
        assertEquals(View.GONE, record(d, 1).halfTextLayout.getVisibility());
        assertEquals(View.VISIBLE, record(d, 1).wordStampView.getVisibility());
        // The mode carries over to the next record.
        d.press("RIGHT");
        assertTrue("picture mode kept", record(d, 2).isInFullPicViewer());

        d.press("RIGHT");
        RecordFragment long3 = record(d, 3);
        assertFalse("a text-only record has no picture to wait for", TourActivity.isImgLoading(4));
        // From picture mode, DOWN goes to half text and a second DOWN opens the paged full text.
        // Further DOWN and UP turn its pages, and UP on its first page goes back to half text.
        d.press("DOWN");
        assertTrue(long3.isInHalfTextViewer());
        d.press("DOWN");
        assertEquals(View.VISIBLE, long3.textLayout.getVisibility());
        String first = long3.textView.getText().toString();
        d.press("DOWN");
        assertNotEquals(first, long3.textView.getText().toString());
        d.press("UP");
        assertTrue(long3.textView.getText().toString().startsWith("早上的洱海"));
        d.press("UP");
        assertTrue(long3.isInHalfTextViewer());
        assertEquals(View.GONE, long3.textLayout.getVisibility());

        // Going back left, the record left behind takes on the current half-text mode.
        d.press("LEFT");
        assertTrue("text mode kept", record(d, 2).isInHalfTextViewer());
    }

    @Test
    public void unknownTourShowsTheServersError() throws Exception {
        AppDriver d = new AppDriver();
        d.launch();
        // The activity is started directly with id 999, which the server does not know.
        // settle(2000) waits for the reply, after which the loading text shows the server's
        // message.
        d.current().startActivity(new Intent(d.current(), TourActivity.class).putExtra(TourActivity.ARG_TOUR_ID, 999L));
        d.settle(2000);
        assertTrue(d.current() instanceof TourActivity);
        TextView text = d.current().findViewById(R.id.text_loading);
        assertTrue(text.isShown());
        assertEquals("tour 不存在", text.getText().toString());
    }
}
