/*
 * Shows one tour record as a photo with an optional caption and lets the D-pad move it between
 * three views: the full picture with a word stamp, a half caption over the picture, and paged full
 * text. The current view is held only in the visibility of textLayout and halfTextLayout. onCreate
 * reads the record and page id, and onCreateView binds the views before calling setData, which
 * writes to them. Key presses change the view and tell TourActivity to switch between picture and
 * text type. resetViews restores a page to a given type.
 */
package com.dallarel.tvroadon.module.tour;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.bean.Record;
import com.dallarel.tvroadon.framework.Dpad;
import com.dallarel.tvroadon.widget.PagerTextView;
import com.dallarel.tvroadon.widget.SnailLoadingView;
import com.dallarel.util.ApiConfig;
import com.dallarel.util.StringUtil;

public class RecordFragment extends Fragment {
	private static final String TAG = RecordFragment.class.getSimpleName();
	private static final boolean DEBUG = false;

    public static final int VIEW_TYPE_PIC = 0;
    public static final int VIEW_TYPE_TEXT = 1;
	
	private static final String ARG_RECORD = "record";


	private Record record;

    /**
     * The pager position from PhotoAdapter, counting the head page. It goes to the loading view
     * and to TourActivity.loadedImg.
     */
    private int pageId;

    /**
     * Use this factory method to create a new instance of this fragment using the provided
     * parameters.
     *
     * @param record Record data
     * @return A new instance of fragment RecordFragment.
     */
	public static RecordFragment newInstance(Record record, int pageId) {
		RecordFragment fragment = new RecordFragment();

        Bundle args = new Bundle();
        args.putParcelable(ARG_RECORD, record);
        args.putInt("pageId", pageId);
        fragment.setArguments(args);

        return fragment;
    }

    public RecordFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            record = getArguments().getParcelable(ARG_RECORD);
            pageId = getArguments().getInt("pageId");
        }
    }
    
    public ImageView wordStampView;
    public ImageView pageIndicator;

    public RelativeLayout textLayout;
    public PagerTextView textView;
    public TextView infoView;

    public SnailLoadingView loadingView;

    public RelativeLayout halfTextLayout;
    public TextView halfTextView;

    public ImageView imageView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

    	View rootView = inflater.inflate(R.layout.fragment_record, container, false);

        imageView = (ImageView) rootView.findViewById(R.id.imageView_record);
        wordStampView = (ImageView) rootView.findViewById(R.id.stamp_word);
        pageIndicator = (ImageView) rootView.findViewById(R.id.page_indicator);

        textView = (PagerTextView) rootView.findViewById(R.id.textView_record);
        textLayout = (RelativeLayout) rootView.findViewById(R.id.textContainer_record);
    	infoView = (TextView) rootView.findViewById(R.id.info);

        halfTextLayout = (RelativeLayout) rootView.findViewById(R.id.textContainer_record_half);
        halfTextView = (TextView) rootView.findViewById(R.id.textView_record_half);
        
        loadingView = (SnailLoadingView) rootView.findViewById(R.id.loadingView);
        loadingView.pageId = pageId;

       // Must run after every view above is bound, because setData writes to all of them.
       setData(record);

        rootView.setFocusable(true);
        // The root takes focus so the key listener below receives D-pad presses.
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Dpad mDpad = new Dpad();
                if (event.getAction() == KeyEvent.ACTION_DOWN){
                    // Only ACTION_DOWN is handled, so one press acts once rather than again on
                    // release.
                    switch (mDpad.getDirectionPressed(event)) {
                        case Dpad.UP:
                            // In full text, UP pages back. On the first page it tries the half
                            // caption, which is refused in full-text mode. The key is consumed
                            // either way.
                            if (textLayout.getVisibility() == View.VISIBLE) { // full mode
                                if (textView.hasPrevPage()) {
                                    textView.prevPage();
                                } else {
                                    attemptEnterHalfTextViewer();
                                }

                                return true;
                            }

                            // From the half caption, UP returns to the picture; from the full
                            // picture, it opens the full text. The activity is told only when the
                            // change happened, and the key is left unconsumed.
                            if (isInHalfTextViewer()) {
                                if (attemptExitHalfTextViewer()) {
                                    ((TourActivity)getActivity()).switchViewTypeToPic();
                                }
                            } else {
                                if (attemptEnterTextViewer()) {
                                    ((TourActivity)getActivity()).switchViewTypeToText();
                                }
                            }
                            break;

                        case Dpad.DOWN:
                            // DOWN steps from picture to half caption, then to full text, then
                            // forward through the text pages. After the last page it returns to
                            // the picture.
                            if (isInFullPicViewer()) {
                                if (attemptEnterHalfTextViewer()) {
                                    ((TourActivity)getActivity()).switchViewTypeToText();
                                }

                                return true;
                            }

                            if (isInHalfTextViewer()) {
                                attemptEnterTextViewer();
                                return true;
                            }

                            
                            if (textView.hasNextPage()) {
                                textView.nextPage();
                                return true;
                            }

                            // Going back from full text to the picture leaves the key unconsumed.
                            if (attemptExitTextViewer()) {
                                ((TourActivity)getActivity()).switchViewTypeToPic();
                            }
                            break;

                    }
                }

                return false;
            }
        });
        
        return rootView;
    }
	
	public void setData(Record record) {
		this.record = record;

        // 加载图片
        if (TextUtils.isEmpty(record.picfile)) {
            // A record with no picture stays in full-text mode for the life of the fragment, and
            // the full text layout is shown straight away.
            isModeFullText = true;
            // no picture to wait for: auto play may move on at once
            TourActivity.loadedImg(pageId);

            textLayout.setVisibility(View.VISIBLE);
        } else {
        	String photoUrl = ApiConfig.getFullTourUrl(record.picdomain, record.picfile);
            // Progress and failure are shown by the loading view. PhotoAdapter may already have
            // put this URL in the cache.
            ImageLoader.getInstance().displayImage(photoUrl, imageView, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					loadingView.loading("正在获取图片");
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					loadingView.error("暂时无法获取图片，请稍后重试。");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					loadingView.ok();
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					loadingView.stopAnim();
				}
			});

            isModeFullText = false;

            textLayout.setVisibility(View.GONE);
        }

        // 加载文字
        textView.setText(record.words);
        // Both text views get the words, so switching between them needs no reload.
        halfTextView.setText(record.words);

        // With no words, or in full-text mode, there is nothing for the stamp or the half caption
        // to open.
        if (isModeFullText || TextUtils.isEmpty(record.words)) {
            wordStampView.setVisibility(View.GONE);
            halfTextLayout.setVisibility(View.GONE);
        }

        // The indicator starts visible only when the text has more than one page, and it is then
        // handed to textView.
        pageIndicator.setVisibility(textView.hasNextPage() ? View.VISIBLE : View.GONE);
        textView.setNextPageIndicator(pageIndicator);

        // 加载 info
        String text_overlook_day = getResources().getString(R.string.text_overlook_day, record.dayIndex);
		String formatDateString = StringUtil.formatDateString(record.pictime);
		String poiName = null;

		// The info line joins the day string, the formatted date and the POI name with spaces. The
		// POI name is dropped when location or its poi is null.
		if (record.location != null && record.location.poi != null)
			poiName = record.location.poi.name;
		// location 有可能为空，为空时不显示地点
		if (poiName != null) {
			infoView.setText(text_overlook_day + " " + formatDateString + " " + poiName);
		} else {
			infoView.setText(text_overlook_day + " " + formatDateString);
		}
    }

    /**
     * Set by setData when the record has no picture. It makes both exit methods,
     * attemptEnterHalfTextViewer and resetViews leave the layouts as they are.
     */
    boolean isModeFullText = false;
    public boolean isInFullPicViewer() {
        // Full picture means neither text layout is visible. The word stamp is not checked.
        return textLayout.getVisibility() == View.GONE && halfTextLayout.getVisibility() == View.GONE;
    }

    public boolean isInHalfTextViewer() {
        return halfTextLayout.getVisibility() == View.VISIBLE;
    }

    public void resetViews(int pageType) {
        // In full-text mode only the text paging is reset.
        if (isModeFullText) {
            textView.resetPage();
            return;
        }

        // Picture type hides both text layouts and shows the stamp only when there are words to
        // open.
        if (pageType == RecordFragment.VIEW_TYPE_PIC) {
            textLayout.setVisibility(View.GONE);
            halfTextLayout.setVisibility(View.GONE);
            if(TextUtils.isEmpty(record.words)) {
                wordStampView.setVisibility(View.GONE);
            } else {
                wordStampView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Text type opens the half caption, not the full text. With no words nothing changes.
        if (!TextUtils.isEmpty(record.words)) {
            textLayout.setVisibility(View.GONE);
            halfTextLayout.setVisibility(View.VISIBLE);
            wordStampView.setVisibility(View.GONE);
        }
    }


    // 试图进入半字模式，全字模式或文字为空时会保持不变，并返回 false
    public boolean attemptEnterHalfTextViewer() {
        if (isModeFullText || TextUtils.isEmpty(record.words)) {
            return false;
        }
        // Whatever was showing is hidden and faded out over 500 ms, then the half caption fades
        // in.
        if (isInFullPicViewer()) {
            wordStampView.setVisibility(View.GONE);
            fadeOut(wordStampView, 500);
        } else if (textLayout.getVisibility() == View.VISIBLE) {
            textLayout.setVisibility(View.GONE);
            fadeOut(textLayout, 500);
        }

        halfTextLayout.setVisibility(View.VISIBLE);
        fadeIn(halfTextView, 500);
        return true;
    }

    // 试图退出半字模式，全字模式下会保持不变，并返回 false
    public boolean attemptExitHalfTextViewer() {
        if (isModeFullText) {
        	//全字体模式下，此方法返回false，在tourActivity中不会调用遮罩的switch方法。
            return false;
        }

        halfTextLayout.setVisibility(View.GONE);
        wordStampView.setVisibility(View.VISIBLE);

        fadeOut(halfTextLayout, 500);
        fadeIn(wordStampView, 500);

        return true;
    }

    public boolean attemptEnterTextViewer() {

        // Unlike the other attempts, this does not check full-text mode. With words present, it
        // always shows the full text after resetting its paging.
        if (TextUtils.isEmpty(record.words)) {
            return false;
        }

        textView.resetPage();

        if (isInFullPicViewer()) {
            wordStampView.setVisibility(View.GONE);
            fadeOut(wordStampView, 500);
        } else if (isInHalfTextViewer()) {
            halfTextLayout.setVisibility(View.GONE);
            fadeOut(halfTextView, 500);
        }

        textLayout.setVisibility(View.VISIBLE);
        fadeIn(textLayout, 500);
        return true;
    }

    // 试图退出全字模式，全字模式下会保持不变，并返回 false
    public boolean attemptExitTextViewer() {

        if (isModeFullText) {
            return false;
        }

        // Goes back to the full picture with the stamp, as attemptExitHalfTextViewer does from the
        // half caption.
        textLayout.setVisibility(View.GONE);
        wordStampView.setVisibility(View.VISIBLE);

        fadeIn(wordStampView, 500);
        fadeOut(textLayout, 500);
        return true;
    }

    /**
     * Only animates alpha from opaque to clear on a decelerating curve; callers set the visibility
     * themselves.
     */
    public static void fadeOut(View view, int durationMillis) {
        Animation mAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAnimation.setDuration(durationMillis);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(mAnimation);
    }

    /**
     * The reverse of fadeOut, from clear to opaque.
     */
    public static void fadeIn(View view, int durationMillis) {
        Animation mAnimation = new AlphaAnimation(0.0f, 1.0f);
        mAnimation.setDuration(durationMillis);
        mAnimation.setInterpolator(new DecelerateInterpolator());
        view.startAnimation(mAnimation);
    }


}
