/*
 * Shows the opening page of a tour: title, owner, formatted start date, cover image, the owner's
 * avatar and a foreword split into pages by a PagerTextView. onCreate reads the values from the
 * argument bundle, and onCreateView draws them and wires D-pad UP and DOWN to turning foreword
 * pages. A guide overlay fades in while a shared-preference flag is still true; cancelGuide fades
 * it out, reveals the text and clears the flag so later visits skip the guide. When the foreword
 * reports a layout with no next page, onUpdated shows an animated hint after a short delay.
 */
package com.dallarel.tvroadon.module.tour;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.bean.SimpleUser;
import com.dallarel.tvroadon.framework.Dpad;
import com.dallarel.tvroadon.widget.PagerTextView;
import com.dallarel.util.ApiConfig;
import com.dallarel.util.DeviceConfig;
import com.dallarel.util.SharedPreferenceUtil;
import com.dallarel.util.StringUtil;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link HeadFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class HeadFragment extends Fragment
        implements PagerTextView.OnLayoutListener
{
    /**
     * Keys written by newInstance and read back in onCreate; both sides must use the same string.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_OWNER = "owner";
    private static final String ARG_START_DATE = "startDate";
    private static final String ARG_FOREWORD = "foreword";
    private static final String ARG_COVER_PIC = "coverPic";

    private String title;
    private SimpleUser owner;
    private String startDate;
    private String foreword;
    private String coverPicUrl;

    private View guideView;
    private View textContainer;
    /**
     * Handed to the foreword view as its next-page indicator; it is only set once onCreateView has
     * run.
     */
    public ImageView pageIndicator;

    private PagerTextView forewordView;

    private View pageHint;
    /**
     * Built on the first run of the delayed hint task; while it is non-null, later runs only make
     * the hint visible and do not start the animation again.
     */
    private AnimatorSet hintAnim;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment HeadFragment.
     */
    public static HeadFragment newInstance(String title, SimpleUser owner, String startDate, String foreword, String coverPicUrl)
    {
        // The values go into the argument bundle rather than fields, so the platform can recreate
        // the fragment with the same data. owner must be non-null, since onCreateView reads its
        // nickname and avatar.
        HeadFragment fragment = new HeadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putParcelable(ARG_OWNER, owner);
        args.putString(ARG_START_DATE, startDate);
        args.putString(ARG_FOREWORD, foreword);
        args.putString(ARG_COVER_PIC, coverPicUrl);
        fragment.setArguments(args);
        return fragment;
    }
    public HeadFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without arguments all five fields stay null, so a fragment built with the empty
        // constructor has no owner for onCreateView to read.
        if (getArguments() != null) {
            title = getArguments().getString(ARG_TITLE);
            owner = getArguments().getParcelable(ARG_OWNER);
            startDate = getArguments().getString(ARG_START_DATE);
            foreword = getArguments().getString(ARG_FOREWORD);
            coverPicUrl = getArguments().getString(ARG_COVER_PIC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_head, container, false);

        TextView titleView  = (TextView) rootView.findViewById(R.id.title);
        TextView ownerView  = (TextView) rootView.findViewById(R.id.owner);
        TextView dateView   = (TextView) rootView.findViewById(R.id.startDate);
                           forewordView  = (PagerTextView) rootView.findViewById(R.id.foreword);
        ImageView avatarView   = (ImageView) rootView.findViewById(R.id.avatar);
        ImageView coverView    = (ImageView) rootView.findViewById(R.id.coverPic);
                  pageIndicator  = (ImageView) rootView.findViewById(R.id.page_indicator);

        guideView    = rootView.findViewById(R.id.guide);
        textContainer= rootView.findViewById(R.id.text_container);
        pageHint     = rootView.findViewById(R.id.right_hint);
        // The flag defaults to true, so the guide shows on every visit until cancelGuide saves
        // false. While the guide shows, the text is fully transparent and the guide fades from 0
        // to 1 over 500 ms; otherwise the guide leaves the layout and the text keeps its inflated
        // alpha.
        boolean needGuide = SharedPreferenceUtil.getBooleanValue("needGuide", true);
        if (needGuide) {
            guideView.setAlpha(0.0f);
            textContainer.setAlpha(0.0f);
            guideView.animate().alpha(1.0f).setDuration(500);
        } else {
            guideView.setVisibility(View.GONE);
        }

        titleView.setText(title);
        ownerView.setText("by "+owner.nickname);
        dateView.setText(StringUtil.formatDateString(startDate));
        forewordView.setText(foreword);
        // Makes the PagerTextView call onUpdated, which decides whether to show the
        // end-of-foreword hint.
        forewordView.setOnLayoutListener(this);
        forewordView.setNextPageIndicator(pageIndicator);

        // The avatar skips the disk cache, is decoded exactly to the view's size as ARGB_8888 and
        // is cleared before loading, so a previous image does not linger. The displayer is given
        // 40 dp in pixels and 1000.
        ImageLoader.getInstance().displayImage(ApiConfig.getAvatarUrl(owner.picdomain, owner.avatar),
                avatarView, new DisplayImageOptions.Builder()
                .cacheOnDisk(false).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true)
                .displayer(new FadeInRoundedBitmapDisplayer( DeviceConfig.getPxByDp(40), 1000))
                .build());

        // The cover uses the loader's default options.
        ImageLoader.getInstance().displayImage(coverPicUrl, coverView);

        // The root must be focusable and hold focus to receive the key events that the listener
        // below handles.
        rootView.setFocusable(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only key-down events turn pages. UP and DOWN map to previous and next.
                // Returning false at the first or last page lets the host handle the key, for
                // example to move to another fragment.
                Dpad mDpad = new Dpad();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (mDpad.getDirectionPressed(event)) {
                    case Dpad.UP:
                        // turn back to the previous foreword page
                        if (forewordView.hasPrevPage()) {
                            forewordView.prevPage();
                            return true;
                        }
                        break;
                    case Dpad.DOWN:
                        // turn forward to the next foreword page
                        if (forewordView.hasNextPage()) {
                            forewordView.nextPage();
                            return true;
                        }
                        break;
                    }
                }
                return false;
            }
        });

        return rootView;
    }

    /**
     * Does nothing until onCreateView has found both views. The guide only goes to alpha 0 and
     * stays in the layout, unlike the GONE branch in onCreateView. Saving false is what makes
     * later instances skip the guide.
     */
    public void cancelGuide()
    {
        if (guideView != null && textContainer != null)
        {
            guideView.animate().alpha(0.0f).setDuration(500);
            textContainer.animate().alpha(1.0f).setDuration(500);
            SharedPreferenceUtil.saveKeyBooleanValue("needGuide", false);
        }
    }

    @Override
    public void onUpdated()
    {
        // A one-page foreword has no next page from the first layout, so the hint is scheduled
        // right away.
        if (!forewordView.hasNextPage()) {
            showPageHint();
        }
    }

    public void showPageHint()
    {
        // Once the hint is visible, nothing is scheduled. Calls made during the 800 ms before that
        // each post another task, and the hintAnim check keeps those tasks from starting a second
        // animation.
        if (pageHint.getVisibility() == View.VISIBLE) {
            return;
        }
        pageHint.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                pageHint.setVisibility(View.VISIBLE);
                if (hintAnim == null) {
                    try {
                        // If loading or starting the animator throws, the hint stays visible
                        // without animation.
                        hintAnim = (AnimatorSet)
                            AnimatorInflater.loadAnimator(getActivity(), R.animator.continue_view_tour);
                        hintAnim.setTarget(pageHint);
                        hintAnim.start();
                    } catch (Exception e) {
                    }
                }
            }
        }, 800);
    }

}
