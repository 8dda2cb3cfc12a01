/*
 * Shows one tour as pages in a ViewPager. onCreate asks TourModel for the full tour. When the data
 * arrives, onHandleData builds a PhotoAdapter, adds a fade-and-slide page transformer and a page
 * listener, and returns to the page saved last time for this tour. D-pad keys in dispatchKeyEvent
 * close the guide, toggle auto play or open MenuFragment, and menu clicks come back through
 * onClick. Auto play uses a Timer that ticks every 100 ms on its own thread and sends the tick
 * count to a UI Handler, which turns the page when the count wraps to 0; timerPause and
 * loadedImgPos are static and shared with that thread and with the static helpers.
 */
package com.dallarel.tvroadon.module.tour;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.tvroadon.framework.Dpad;
import com.dallarel.tvroadon.framework.DallarelActivity;
import com.dallarel.tvroadon.model.TourModel;
import com.dallarel.tvroadon.storage.LightTourStorageUtil;
import com.dallarel.tvroadon.widget.FixedSpeedScroller;
import com.dallarel.tvroadon.widget.SnailLoadingView;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class TourActivity extends DallarelActivity implements View.OnClickListener, OverlookFragment.OnRecordChosenListener{
	private static final int COUNT_FRAGMENTS = 3;
	
	//==============================private global variables==============================	
	private boolean isModeOverlook = false;
	
	private ViewPager mPager;
	private FrameLayout overlookLayout;
	
	/**
	 * Holds the page positions whose image has finished loading; isImgLoading reads it before auto
	 * play moves onto a record page.
	 */
	public static Set<Integer> loadedImgPos;
	private PhotoAdapter adapter;
	
	private TourModel model;
	private long tourId;
	/**
	 * Passed to adapter.resetFragment for each newly selected page, so a chosen text or picture
	 * view carries over as pages change.
	 */
	private int viewType = RecordFragment.VIEW_TYPE_TEXT;
	
	private Queue<View> textViewQueue;
	
	private OverlookFragment overlookFragment;
	
	private SnailLoadingView loadingView;
	
	private boolean isModeAutoPlay = false;
	private Timer timer;
	
	private Handler autoDisplayHandler;
	/**
	 * Volatile because the UI thread writes it and the Timer thread reads it; being static, it is
	 * shared by every instance of this activity.
	 */
	private static volatile boolean timerPause = false;

	private MenuFragment menu;
	
	private boolean isTourInFavList = false;	
	
	private final static boolean DEBUG = false;
    
    public static final String ARG_TITLE = "title";
	public static final String ARG_AUTHOR = "author";
	public static final String ARG_COVER_PIC = "coverPic";
	public static final String ARG_TOUR_ID = "tourId";	
	public static final String ARG_PIC_DOMAIN = "picDomain";	
	public static final String ARG_P_COLOR = "pColor";
    
    /**
     * Together with TIMER_RESOLUTION this gives 4000 / 100 = 40 timer ticks per automatic page
     * turn.
     */
    public final static int TIME_AUTO_PLAY = 4000;
    public final static int TIMER_RESOLUTION = 100;
    
    public final static int PAGE_DURATION_MILLIS = 500;
    public final static float PAGE_TRANSLATION_X = 0.99f;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Replaces the set before any page loads, so positions marked loaded for an earlier tour
		// are not treated as loaded here.
		initLoadedImgPos();
				
		this.setContentView(R.layout.activity_tour);
		initViews();
				
		// Falls back to -1 when the intent has no tour id, and that value is still sent to
		// getFullTour.
		tourId = getIntent().getLongExtra(ARG_TOUR_ID, -1);

		
		// The model reports back through this handler, which calls onHandleData or onHandleErr.
		requestHandler = new RequestHandler(this);
		
		model = new TourModel(requestHandler);
		model.getFullTour(tourId);
		
		updateFlagFromPreferences();
		ImageLoader.getInstance().clearMemoryCache();	
	}
	
	private void initViews() {
		mPager = (ViewPager) findViewById(R.id.pager);
		overlookLayout = (FrameLayout) findViewById(R.id.layout_overlook);
		loadingView = (SnailLoadingView) findViewById(R.id.loading);
		
		// Must run after mPager is found, because it reads the pager's context and replaces its
		// scroller.
		this.controlViewPagerSpeed(PAGE_DURATION_MILLIS);
	}
	
	private void updateFlagFromPreferences() {
		// Read once here; after that, handleFav flips the flag instead of reading storage again.
		isTourInFavList = LightTourStorageUtil.exists("fav", tourId);
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		switch (id.getCmd()) {
		case RequestCommand.CMD_GET_FULL_TOUR:
			adapter = new PhotoAdapter(this.getFragmentManager(),model.getResponse());
			mPager.setAdapter(adapter);
			// For a page a quarter of the way left (position -0.25): alpha is 0.75 and
			// translationX is width × 0.25 × 0.99. That almost cancels the pager's own scroll, so
			// pages fade in place instead of sliding. Pages more than one width away are fully
			// transparent.
			mPager.setPageTransformer(false, new ViewPager.PageTransformer() {	
				public void transformPage(View view, float position) {
					int pageWidth = view.getWidth();
					
					if (position < -1) {
						view.setAlpha(0);
					} else if (position <= 0) {
						view.setAlpha(1 + position);
						view.setTranslationX(pageWidth * -position * PAGE_TRANSLATION_X);	
					} else if (position <= 1) {
						view.setAlpha(1 - position);
						view.setTranslationX(pageWidth * -position * PAGE_TRANSLATION_X);
					} else {
						view.setAlpha(0);
					}					
				}
			});
			
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				public void onPageScrolled(int position, float positionOffset,
						int positionOffsetPixels) {
				}

				public void onPageSelected(int position) {
					adapter.resetFragment(position, viewType);
				}

				public void onPageScrollStateChanged(int state) {
				}
			});
			
			// Must come after setAdapter, because it checks the saved page against
			// adapter.getCount().
			pageToLastSaved();
		}
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
		switch (id.getCmd()) {
		case RequestCommand.CMD_GET_FULL_TOUR:
			loadingView.error(errMsg);
			break;
		}
	}
	
	FixedSpeedScroller mScroller = null;
	private void controlViewPagerSpeed(int millis) {
		try {
			// Uses reflection to swap ViewPager's private scroller for one with a fixed duration;
			// on any failure the stack trace is printed and the default scroller stays.
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);

			mScroller = new FixedSpeedScroller(mPager.getContext(),
					new AccelerateDecelerateInterpolator());
			mScroller.setmDuration(millis);
			mField.set(mPager, mScroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void overlook(){
		if(model.getResponse() == null || model.getResponse().records == null || model.getResponse().records.length == 0) {
			return;
		}
		// Passes the id of the current page to the overlook view; the record the user picks comes
		// back through handleRecordChosen.
		overlookFragment = OverlookFragment.newInstance(
				model.getResponse().records, 
				adapter.getItemId(mPager.getCurrentItem()));
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.add(overlookFragment, "OverlookFragment");
		ft.commit();
	}	
	
	private void showMenu(int modeAutoPlay) {
		if (modeAutoPlay == MenuFragment.MODE_AUTO_PLAY) {
			// Opening the menu during auto play pauses the timer; CLICK_BACK resumes it.
			timerPause = true;
		}
		
		// The menu's list entry is turned off when no records have loaded yet.
		boolean canShowList = !(model == null || model.getResponse() == null || model.getResponse().records == null || model.getResponse().records.length == 0);
		menu = MenuFragment.newInstance(modeAutoPlay, isTourInFavList, canShowList);
		menu.show(this.getFragmentManager(), "MenuFragment");
		// Clicks in the menu reach onClick, which tells buttons apart by their tags.
		menu.setOnMenuPressListener(this);
	}
	
	/**
	 * The Timer thread increments it and the UI thread decrements it on LEFT or RIGHT; it runs 1
	 * to 39 and then wraps to 0, which is the page-turn tick.
	 */
	private volatile int counter = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		mDpad = new Dpad();

		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// While the guide is still wanted, the first press of a direction, CENTER or MENU only
			// dismisses it and is consumed.
			if(SharedPreferenceUtil.getBooleanValue("needGuide", true)){
				switch (mDpad.getDirectionPressed(event)) {
				case Dpad.UP:	
				case Dpad.LEFT:
				case Dpad.RIGHT:
				case Dpad.DOWN:
				case Dpad.CENTER:
				case Dpad.MENU:
					turnOffGuide();
					return (ret = true);
				default:
					break;
				}
			}
			
			// UP, DOWN and all other keys fall through to the default handling, as do all key-up
			// events.
			switch (mDpad.getDirectionPressed(event)) {
			case Dpad.LEFT:
			case Dpad.RIGHT:
				// Pressing LEFT or RIGHT pulls the counter back, delaying the next automatic
				// page turn by one tick; at 0 a page has just turned and the full cycle is left.
				if(counter > 0)
					counter--;
				break;
			case Dpad.CENTER:
				if(isModeAutoPlay){
					stopAutoPlay();
				} else {
					startAutoPlay();
				}
				return (ret = true);
			case Dpad.MENU:				
				showMenu(isModeAutoPlay ? MenuFragment.MODE_AUTO_PLAY : MenuFragment.MODE_NORMAL);				
				return (ret = true);
			}
		}

		if (!ret)
			return super.dispatchKeyEvent(event);
		else
			return ret;
	}

	public void onClick(View v) {
		// Every clicked view must carry an Integer tag holding one of MenuFragment's click codes.
		switch ((Integer) v.getTag()) {
		case MenuFragment.CLICK_BACK: {
				menu.dismiss();
				// Clears the pause that showMenu set when the menu was opened during auto play.
				timerPause = false;
			}
		break;
		case MenuFragment.CLICK_MAIN_PAGE: {
				menu.dismiss();
				finish();
			}
		break;
		case MenuFragment.CLICK_OVERLOOK: {
				menu.dismiss();
				overlook();
			}
		break;
		case MenuFragment.CLICK_AUTO_DISPLAY: {
				menu.dismiss();
				startAutoPlay();
			}
		break;
		case MenuFragment.CLICK_FAV: {
				handleFav();
				menu.dismiss();
			}
		break;
		case MenuFragment.CLICK_STOP_AUTO_PLAY: {
				menu.dismiss();
				stopAutoPlay();
			}
		break;
		case MenuFragment.CLICK_HELP: 
			menu.dismiss();
			showHelpView();
		break;
		}
	}

	private void showHelpView() {
		HelpFragment helpFrag = HelpFragment.newInstance(null, null);
		helpFrag.show(getFragmentManager(), "HelpFragment");
	}
	
	private void handleFav() {
		String title = getIntent().getStringExtra(ARG_TITLE);
		String picDomain = getIntent().getStringExtra(ARG_PIC_DOMAIN);
		String coverPic = getIntent().getStringExtra(ARG_COVER_PIC);
		String author = getIntent().getStringExtra(ARG_AUTHOR);		
		// Uses a gray loading color when the caller sent no color.
		int pColor = getIntent().getIntExtra(ARG_P_COLOR, getResources().getColor(R.color.gray_image_loading_dark));
		
		LightTourHead tourHead = new LightTourHead(tourId, title, picDomain, coverPic,pColor, author);
		LightTourStorageUtil.saveLightTourToLocal("fav", tourHead, LightTourStorageUtil.MODE_DELETE_BOTH);
		
		// The flag is flipped after the save whatever the save did, and the toast shows the new
		// state.
		isTourInFavList = !isTourInFavList;
		ToastUtil.showToast(this, getString(isTourInFavList ? R.string.toast_fav_tour : R.string.toast_cancel_fav_tour));
	}

	private void startAutoPlay(){
		// Auto play needs the tour data, so nothing happens before onHandleData has set the
		// adapter.
		if(mPager == null || adapter == null){
			return;
		}
		if(autoDisplayHandler == null){
			// Created once and reused on later starts; it is bound to the looper of the thread
			// that first started auto play.
			autoDisplayHandler = new Handler(){
				@Override				
				public void handleMessage(Message msg) {					
					// Only message 0, sent every 40th tick, turns the page. If the next page is a
					// record whose image is still loading, this cycle is skipped and the next try
					// comes 40 ticks later. On the last page, auto play stops.
					if(msg.what == 0){
						if(mPager.getCurrentItem() + 1 < adapter.getCount()){
							// the tail advances at once, record pages only after their image has loaded
							if(adapter.getItemFragmentType(mPager.getCurrentItem() + 1) != PhotoAdapter.TYPE_RECORD || !isImgLoading(mPager.getCurrentItem() + 1)){
								mPager.setCurrentItem(mPager.getCurrentItem() + 1);
							}							
						}
						else{
							stopAutoPlay();
						}												
					}
				}
			};
		}
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// While paused, counter stays at 1 and no message is sent, so after resuming a
				// full cycle of about 4 s passes before the next turn.
				if(timerPause){
					//pause					
					counter = 1;	
				}
				else{
					//resume
					counter++;
					//40 100 ms each counter 4000
					if(counter == TIME_AUTO_PLAY/TIMER_RESOLUTION){
						counter = 0;
					}							
					// A message goes out on every tick, but the handler ignores everything except
					// 0.
					autoDisplayHandler.sendEmptyMessage(counter);
				}
			}				
		};
		// Resets the count so the first page turn comes 40 ticks, about 4 s, after the start; the
		// first tick fires 100 ms in.
		counter = 0;
		timer = new Timer();
		timer.schedule(task, TIMER_RESOLUTION, TIMER_RESOLUTION);
		isModeAutoPlay = true;
		// Clears any pause left over from a menu opened earlier.
		timerPause = false;
		ToastUtil.showToast(this, getString(R.string.toast_start_auto_play));
	}
	
	void pauseAutoPlay(){
		timerPause = true;
	}
	
	void resumeAutoPlay(){
		timerPause = false;
	}
	
	private void stopAutoPlay(){
		if(timer != null){
			timer.cancel();
			isModeAutoPlay = false;
			ToastUtil.showToast(this, getString(R.string.toast_stop_auto_play));
		}
	}
	
	private void turnOffGuide() {
		if(adapter != null && mPager != null){
			// The guide exists only on the head page, and the cast relies on TYPE_HEAD pages being
			// HeadFragment instances.
			if(adapter.getItemFragmentType(mPager.getCurrentItem()) == PhotoAdapter.TYPE_HEAD){
				((HeadFragment) adapter.attemptGettingFragment(mPager.getCurrentItem())).cancelGuide();
			}	
		}
	}

	@Override
	public void handleRecordChosen(long itemId) {
		overlookFragment.dismiss();
		// The record id is cast to int before it is looked up in the adapter.
		mPager.setCurrentItem(adapter.getPositionByItemId((int) itemId));
	}
	
	public void switchViewTypeToPic(){
		viewType = RecordFragment.VIEW_TYPE_PIC;
	}
	
	public void switchViewTypeToText(){
		viewType = RecordFragment.VIEW_TYPE_TEXT;
	}

	@Override
	protected void onPause() {
		super.onPause();
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy while mPager still holds the current page, so the next visit
		// can restore it.
		saveCurrentRecord();
		if(timer != null){
			timer.cancel();
			// cancel stops further ticks, and purge drops the cancelled task from the timer's
			// queue.
			timer.purge();
		}
		super.onDestroy();
	}
	
	private void saveCurrentRecord() {
		SharedPreferenceUtil.saveKeyLongValue("currentTour", tourId);
		SharedPreferenceUtil.saveKeyIntValue("currentPage", mPager.getCurrentItem());
	}
	
	private void pageToLastSaved() {
		// The default of -2 can never equal a tour id, including the -1 used when the intent has
		// none, so a tour that was never saved does not restore a page.
		long currentTourId = SharedPreferenceUtil.getLongValue("currentTour", -2L);
		if(currentTourId == tourId){
			int currentPage = SharedPreferenceUtil.getIntValue("currentPage", 0);
			// Page 0 is not restored, and a saved page beyond the count is ignored; for example, a
			// saved page 5 with only 4 pages stays on page 0.
			if (adapter.getCount() > currentPage && currentPage != 0) {
				mPager.setCurrentItem(currentPage);
				String hint = getString(R.string.hint_paged_to_last_saved, currentPage);
				ToastUtil.showToast(this, hint);
			}
		}
	}	
	
	public static boolean isImgLoading(int pos){
		// Any position not yet in the set counts as loading, including every position before the
		// first image loads.
		return !loadedImgPos.contains(pos);
	}
	
	public static void loadedImg(int pos){
		loadedImgPos.add(pos);
	}
	
	public static void initLoadedImgPos(){
		loadedImgPos = new HashSet<Integer>();
		loadedImgPos.clear();
	}
}
