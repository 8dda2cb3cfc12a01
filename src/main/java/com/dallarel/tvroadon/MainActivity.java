/*
 * Runs the TV main screen. A tab bar picks which content fragment fills the content area, while a
 * splash view covers startup. onCreate starts a 3-second splash timer and a splash data request.
 * When onHandleData gets the splash image, its load restarts that timer, and the timer then
 * dismisses the splash and checks for updates. Tab changes reach onTabChanged through UICallback,
 * which builds and caches one fragment per tab id in mFragments and swaps it in with
 * replaceFragment. Login state decides whether the my-tour tab holds a LoginFragment or a
 * CoverFlowFragment, and the login and logout paths swap between the two.
 */
package com.dallarel.tvroadon;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TabHost;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallarel.tvroadon.framework.Dpad;
import com.dallarel.tvroadon.framework.DallarelActivity;
import com.dallarel.tvroadon.framework.DallarelFragment;
import com.dallarel.tvroadon.model.SplashModel;
import com.dallarel.tvroadon.module.about.AboutFragment;
import com.dallarel.tvroadon.module.mine.LoginFragment;
import com.dallarel.tvroadon.module.plaza.CoverFlowFragment;
import com.dallarel.tvroadon.module.tour.MenuFragment;
import com.dallarel.tvroadon.widget.ContentLayout;
import com.dallarel.tvroadon.widget.MyPopupMenu;
import com.dallarel.tvroadon.widget.Splash;
import com.dallarel.tvroadon.widget.TabLinearLayout;
import com.dallarel.util.AccountConfig;
import com.dallarel.util.AppVersionUtil;
import com.dallarel.util.DeviceConfig;
import com.dallarel.util.ToastUtil;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.imageloader.TornerexImageLoader;
import com.tornerex.lib.util.Logger;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;

public class MainActivity 
	extends DallarelActivity 
	implements TabHost.OnTabChangeListener, CoverFlowFragment.OnListExceptionListener, View.OnClickListener,
		LoginFragment.OnLoginSuccessListener, PopupMenu.OnMenuItemClickListener {
	

	public static final String TAG = MainActivity.class.getSimpleName();
	
	private static final boolean DBG = false;
	
	/**
	 * First splash timeout, set in onCreate; the timer fires even if no splash image ever arrives.
	 */
	private static final int MILLIS_DURATION_ONLINE_SPLASH = 3000;
	
	/**
	 * Delay restarted once the splash image has loaded, so the image stays up this long after it
	 * appears.
	 */
	private static final int MILLIS_DURATION_LOCAL_SPLASH = 3000;
	
	public static final String TAB_PLAZA = "tab plaza";
	public static final String TAB_FAV = "tab fav";
	public static final String TAB_MY_TOUR = "tab my tour";
	public static final String TAB_ABOUT = "tab about";
	
	/**
	 * Transaction kinds for replaceFragment; only TYPE_REPLACE changes its behavior, since
	 * TYPE_ADD and TYPE_SHOW both hide the outgoing fragment.
	 */
	private static final int TYPE_ADD = 0;
	private static final int TYPE_SHOW = 1;
	private static final int TYPE_REPLACE = 2;

	/**
	 * The order here also selects labels in tabLabels and matches indices used elsewhere: index 2
	 * is the my-tour tab and index 3 gets the icon in getTabView.
	 */
	private static String[] tabIds = {TAB_PLAZA, TAB_FAV, TAB_MY_TOUR, TAB_ABOUT};
	
	/**
	 * Starts empty so the first onTabChanged call in onCreate is never skipped as a repeat; it
	 * only ever holds ids that produced a fragment.
	 */
	private String currentTab = "";
	/**
	 * One fragment per tab id, built on the first visit and reused after that; removing an entry
	 * forces a rebuild on the next visit.
	 */
	private HashMap<String, DallarelFragment> mFragments;
	
	protected Splash splash;
	
	private MenuFragment menu;
	/**
	 * 主界面内容布局
	 * */
	protected ContentLayout contentLayout;
	/**
	 * tab按钮
	 * */
	protected TabLinearLayout navLayout;
	
	protected MyPopupMenu popupMenu;
	/**
	 * 主界面和选单间的消息回调
	 * */
	private UICallback callback;
	
	String[] tabLabels = {"精选", "收藏夹", "我的旅行", "关于"};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fat); 
        
        splash = (Splash) findViewById(R.id.splash);
        splash.loading();
        
        // One runnable is shared by the first timer, the image-loaded restart and onResume, so
        // each of them can cancel or repost the same instance.
        splashOkRunnable = new Runnable() {

			@Override
			public void run() {
		    	splash.ok();
		    	checkUpdate();
			}
        };
        
        splash.postDelayed(splashOkRunnable, MILLIS_DURATION_ONLINE_SPLASH);
        
        // init model
        requestHandler = new RequestHandler(this);
        model = new SplashModel(requestHandler);
        model.requestSplash();
        
        mFragments = new HashMap<String, DallarelFragment>();
        contentLayout = (ContentLayout) findViewById(R.id.content);
        navLayout = (TabLinearLayout) findViewById(R.id.tab);
        /**
	 	 * UI交互回调
	 	 * */
        callback = new UICallback();
		// The same UICallback serves both the tab bar and the content area, so tab changes and
		// focus requests from either come back here.
		navLayout.setTabChangedCallback(callback);
		navLayout.setOnPopupItemClickListener(this);
		contentLayout.setContentCallback(callback);
		// 首页默认是精选
        onTabChanged(TAB_PLAZA);
        
        popupMenu = (MyPopupMenu) findViewById(R.id.popup);
        popupMenu.setTabHost(navLayout);
        popupMenu.setOnMenuItemClickListener(new MyPopupMenu.OnMyMenuItemClickListener() {

			@Override
			public void onItemClick(String tag) {
				boolean needChangeTab = false;
				
				switch(tag){
				
				// 退出登陆
				case "logout":
					logout();
					needChangeTab = true;
					break;
					
				// 清除缓存
				case "clearCache":
					clearCache();
					ToastUtil.showToast(MainActivity.this, "已清除缓存");
					needChangeTab = true;
					break;
					
				// 版本信息
				case "version":
					ToastUtil.showToast(MainActivity.this, "当前版本：" + AppVersionUtil.getVersionName(DallarelApplication.getInstance()));
					needChangeTab = true;
					break;
				
				// 检测更新
				case "checkUpdate":
					checkUpdate();
					needChangeTab = true;
					break;
					
				}
				// Each handled item returns focus to the tab bar; an unknown tag leaves focus
				// where it is.
				if(needChangeTab)
					navLayout.requestFocus();
			}
			
        });
        
        updateProfileView();
    }
		
    @Override
    protected void onPause() {
    	super.onPause();
    	if(splash != null) {
    		// Removing the pending runnable stops splash.ok() and the update check from running on
    		// a paused activity; onResume runs them when the splash was cut short.
    		splashCutShort = splash.isLoading();
    		splash.removeCallbacks(splashOkRunnable);
    		splash.setVisibility(View.GONE);	// 防止异步回调
    	}
    	ImageLoader.getInstance().clearMemoryCache();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The runnable is posted with no delay, so a splash cut short by pausing is dismissed as
    	// soon as the activity resumes.
    	if(splashCutShort) {
    		splashCutShort = false;
    		splash.post(splashOkRunnable);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	
    	if(splash != null)
    		splash.removeCallbacks(splashOkRunnable);
    	
    	// The disk cache is wiped on every destroy, so loaded images are fetched again on the next
    	// launch.
    	ImageLoader.getInstance().clearDiskCache();
    	
    	super.onDestroy();
    }
    
	private void checkUpdate(){
		// 调用友盟自动检测更新
		UmengUpdateAgent.update(this);
	}
    
    /**
     * 重置个人板块
     */
    private void resetProfileViews() {
		
		if(navLayout != null) {
			
			navLayout.resetProfile();
			// Dropping the cached my-tour fragment makes the next visit to that tab check the
			// stored token and user id again when it builds a new one.
			mFragments.remove(TAB_MY_TOUR);
			// Position 2 is the index of TAB_MY_TOUR in tabIds.
			onUpdateList(2, true);
			
		}	
	}
    
	/**
     * 设置个人板块的头像和名字
     */
    private void updateProfileView() {
		
		if(navLayout != null) {
			// An empty nickname alone makes the profile area reset, whatever the token holds.
			if(TextUtils.isEmpty(AccountConfig.getUserNickname())) {
				navLayout.resetProfile();
			} else {
				// The avatar is drawn with corners rounded to 20 dp converted to pixels and no
				// margin; resetViewBeforeLoading clears the previous avatar while the new one
				// loads.
				ImageLoader.getInstance().displayImage(AccountConfig.getAvatarUrl(), 
						navLayout.getAvatarView(), 
						new DisplayImageOptions.Builder()
														.cacheOnDisk(true)
														.imageScaleType(ImageScaleType.EXACTLY)
														.bitmapConfig(Bitmap.Config.ARGB_8888)
														.resetViewBeforeLoading(true)
														.displayer(new RoundedBitmapDisplayer(DeviceConfig.getPxByDp(20), 0))
														.build()
						);
				navLayout.getProfileButton().setText(AccountConfig.getUserNickname());
				navLayout.getProfileButton().setVisibility(View.VISIBLE);
			}
		}	
	}
    
	@Override
	public void onTabChanged(String tabId) {
		
		// Selecting the current tab again does nothing, so the same fragment is not committed
		// twice.
		if(tabId.equals(currentTab))
			return;
		
		boolean isNew = false;
		// Example: the first move from plaza to fav finds no fav entry, builds one and uses
		// TYPE_ADD; going back to plaza finds the cached fragment and uses TYPE_SHOW.
		if(mFragments.get(tabId) == null) {
			switch(tabId) {
			
			case TAB_PLAZA:
				mFragments.put(tabId, CoverFlowFragment.newInstance(tabId));
				isNew = true;
				break;
			case TAB_FAV:
				mFragments.put(tabId, CoverFlowFragment.newInstance(tabId));
				isNew = true;
				break;
			case TAB_MY_TOUR:
                String token = AccountConfig.getUserToken();
                String userId = AccountConfig.getUserId();
                // A missing token or user id puts a LoginFragment in the my-tour slot;
                // onLoginSuccess swaps it out later.
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
					mFragments.put(tabId, LoginFragment.newInstance());
                } else {
                    mFragments.put(tabId, CoverFlowFragment.newInstance(tabId));
                }
				isNew = true;
				break;
			case TAB_ABOUT:
				mFragments.put(tabId, AboutFragment.newInstance());
				isNew = true;
				break;
			default:
				// An unknown id leaves currentTab and the content unchanged.
				return;
			}
		}
		
		// currentTab is updated only after replaceFragment, which needs it to still name the
		// outgoing tab so it knows what to hide.
		replaceFragment(mFragments.get(tabId), isNew ? TYPE_ADD : TYPE_SHOW);
		currentTab = tabId;
	}
	
	/**
	 * 主界面布局下切换相应的数据板块fragment
	 */
	public void replaceFragment(Fragment fragment, int type) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		// On the first call currentTab is empty, so nothing is hidden. TYPE_REPLACE skips the hide
		// because the login swaps put a new fragment under the same tab.
		if(mFragments.get(currentTab) != null && type != TYPE_REPLACE)
			ft.hide(mFragments.get(currentTab));
		ft.replace(R.id.content, fragment);
		
		// The content layout is handed to the fragment before commit, so the field is already set
		// when the transaction runs.
		if (fragment instanceof CoverFlowFragment)
			((CoverFlowFragment) fragment).deleViewContentLayout = contentLayout;
		else if (fragment instanceof LoginFragment)
			((LoginFragment) fragment).deleViewContentLayout = contentLayout;
		
		ft.commit();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// mDpad is replaced with a new instance on every dispatched event.
		mDpad = new Dpad();
		
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (mDpad.getDirectionPressed(event)) {
			// 方向键及确认键：启动画面加载中时屏蔽
			case Dpad.UP:
			case Dpad.LEFT:
			case Dpad.RIGHT:
			case Dpad.DOWN:
			case Dpad.CENTER:
				// While the splash is loading, direction and center keys are consumed, so focus
				// cannot move behind it.
				if(splash.isLoading())
					return true;
				break;
				
			// 返回键
			case Dpad.BACK:
				// Two-press exit: the first Back only shows a toast and is consumed, and a second
				// Back goes on to super. Only keys that reach default clear the flag, so Back,
				// Down, Back still exits because direction keys leave it set.
				if (!isBackPressedFirstly) {
					isBackPressedFirstly = true;
					ToastUtil.showToast(this, "再按一次返回键退出");
					return true;
				}
				break;
				
			default:
				isBackPressedFirstly = false;
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private boolean isBackPressedFirstly = false;
	
	@Override
	public void onLoginSuccess() {
		// The swap uses TYPE_REPLACE, so the login fragment is replaced without a hide, and the
		// profile header is refreshed afterwards.
		if(mFragments.get(TAB_MY_TOUR) == null || mFragments.get(TAB_MY_TOUR) instanceof LoginFragment)
			mFragments.put(TAB_MY_TOUR, CoverFlowFragment.newInstance(TAB_MY_TOUR));
		replaceFragment(mFragments.get(TAB_MY_TOUR), TYPE_REPLACE);
		updateProfileView();
	}

	@Override
	public void onRequireLogin() {
		// Mirror of onLoginSuccess: a cover-flow fragment in the my-tour slot gives way to a new
		// LoginFragment, and the other tabs are untouched.
		if(mFragments.get(TAB_MY_TOUR) == null || mFragments.get(TAB_MY_TOUR) instanceof CoverFlowFragment)
			mFragments.put(TAB_MY_TOUR, LoginFragment.newInstance());
		replaceFragment(mFragments.get(TAB_MY_TOUR), TYPE_REPLACE);
	}

	@Override
	public void onUpdateList(int position, boolean isListValid) {
		navLayout.setBtnsEnabled(position, isListValid);
		// An invalid list sends focus back to the tab bar so it is not left in empty content.
		if(!isListValid)
			navLayout.requestFocus();
	}

	/**
	 * 主界面和选单间的消息回调
	 * */
	private class UICallback implements TabLinearLayout.TabChangedCallback, ContentLayout.ContentCallback{

		@Override
		public String[] getTabs() {
			return tabIds;
		}

		@Override
		public View getTabView(String tabId, int index) {
			// Buttons are focusable in touch mode and have no background, so the D-pad can focus
			// each tab.
			Button button = new Button(MainActivity.this);
			button.setFocusableInTouchMode(true);
			button.setBackgroundResource(0);
			button.setGravity(Gravity.CENTER);
			// The index also selects the label from tabLabels, so tabIds and tabLabels must stay
			// the same length and order.
			button.setText(tabLabels[index]);
			button.setTextColor(getResources().getColor(R.color.white_tv));
			// Index 3 is TAB_ABOUT, the only tab that gets a leading icon.
			if(index == 3)
				button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_nav_snail), null, null, null);
			return button;
		}

		@Override
		public void showPopup() {
			popupMenu.setVisibility(View.VISIBLE);
			popupMenu.reset();
		}
		
		@Override
		public void hidePopup() {
			if(popupMenu != null && popupMenu.getVisibility() != View.GONE)
				popupMenu.setVisibility(View.GONE);
		}

		@Override
		public void selectPopupItem() {
			popupMenu.getChildAt(0).requestFocus();
		}

		@Override
		public void onTabChanged(View v, int index, Object extra) {
			// The tab view's tag must be a tab id String; a tag of any other type throws
			// ClassCastException here.
			MainActivity.this.onTabChanged((String)v.getTag());
		}

		@Override
		public void loseFocus() {
			Logger.log(Logger.SCOPE.ALL, "TV UICallback loseFocus");
			navLayout.requestFocus();
		}
		
	}

	@Override
	public void onClick(View v) {
		// The tag is unboxed as an Integer and matched against MenuFragment's click codes; any
		// other code does nothing.
		switch((Integer)v.getTag()){
		case MenuFragment.CLICK_BACK:
			menu.dismiss();
			break;
		case MenuFragment.CLICK_LOGOUT:
			menu.dismiss();
			logout();
			break;
		}
		
	}
	
	private void logout(){
		//清除本地accountConfig缓存数据
		AccountConfig.clearAccountInfo();
		//清除个人标签里个人资料相关内容
		resetProfileViews();
	}
	
	private void clearCache(){
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	private SplashModel model;
	private Runnable splashOkRunnable;
	private boolean splashCutShort = false;
	private ImageLoadingListener splashImageLoadingListener;
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Cancel is consumed with no action, and unknown ids return false so they are passed on.
		boolean consumed = true;
		switch(item.getItemId()){
		case R.id.cancel:
			break;
		case R.id.clear_cache:
			clearCache();
			break;
		case R.id.logout:
			logout();
			break;
		default:
			consumed = false;
			break;
		}
		return consumed;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onHandleData(AbstractProxyId id) {
		switch(id.getCmd()) {
		// 启动画面数据
		case RequestCommand.CMD_SPLASH:
			// Splash data that arrives after the splash has stopped loading is ignored.
			if(splash.isLoading()) {
				// The listener is built once and reused for any later splash responses.
				if(splashImageLoadingListener == null) {
					splashImageLoadingListener = new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// 恢复等待时间
							if(splash.isLoading()) {
								// Restarts the countdown from the moment the image loads. For
								// example, an image that arrives at 2500 ms dismisses the splash
								// at 5500 ms instead of 3000 ms. A failed load leaves the first
								// timer running.
								splash.removeCallbacks(splashOkRunnable);
								splash.postDelayed(splashOkRunnable, MILLIS_DURATION_LOCAL_SPLASH);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					};
				}
				TornerexImageLoader.getInstance().display(
						model.getSplashImageUrl(), 
						splash.getImageView(), 
						splashImageLoadingListener, 
						null);
        	}
			break;
		}
	}

	/**
	 * Errors are not handled, including a failed splash request; the first timer still dismisses
	 * the splash.
	 */
	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
	}
	
}
