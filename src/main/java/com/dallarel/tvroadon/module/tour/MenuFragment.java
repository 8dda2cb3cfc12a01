/*
 * Shows a frameless, untitled dialog of tour menu buttons in one of three layouts, picked by the
 * mode argument: a logout menu, an auto-play menu, or the normal menu for any other mode value.
 * Each button gets one of the CLICK_ constants as its view tag, and all buttons share one click
 * listener, which tells them apart by that tag. The listener must be set through
 * setOnMenuPressListener before the view is created, because it is only read while the buttons are
 * built.
 */
package com.dallarel.tvroadon.module.tour;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dallarel.tvroadon.R;

public class MenuFragment extends DialogFragment
{
    private static final boolean DEBUG = false;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_OVERLOOK_ENABLED = "MenuFragment.OverlookEnabled";
    private static final String ARG_IN_FAV_LIST = "MenuFragment.InFavList";
    private static final String ARG_MODE = "MenuFragment.Mode";

    /**
     * Values for the mode argument; onCreateView falls back to the normal layout for any value
     * other than logout or auto-play.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_AUTO_PLAY = 1;
    public static final int MODE_LOGOUT = 2;

    /**
     * View tags put on the buttons, so the shared listener can tell which one was pressed.
     */
    public static final int CLICK_BACK = 100;
    public static final int CLICK_MAIN_PAGE = 101;
    public static final int CLICK_OVERLOOK = 102;
    public static final int CLICK_AUTO_DISPLAY = 103;
    public static final int CLICK_FAV = 104;
    public static final int CLICK_STOP_AUTO_PLAY = 105;
    public static final int CLICK_LOGOUT = 106;
    public static final int CLICK_HELP = 107;

    protected Button buttonOverlook;
    protected Button buttonAutoDisplay;
    protected Button buttonFav;
    protected Button buttonMainPage;
    protected Button buttonBack;
    protected Button buttonHelp;
    protected Button buttonStopAutoPlay;
    protected Button buttonLogout;

    private int mode;
    private boolean isOverlookEnabled;
    private boolean isTourInFavList;
    private View.OnClickListener listener;

    /**
     * Uses the defaults: tour not in the favourite list, overlook and auto display buttons shown.
     */
    public static MenuFragment newInstance(int mode)
    {
        return newInstance(mode, false, true);
    }

    public static MenuFragment newInstance(int mode, boolean isTourInFavList, boolean isOverlookEnabled)
    {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MODE, mode);
        args.putBoolean(ARG_IN_FAV_LIST, isTourInFavList);
        args.putBoolean(ARG_OVERLOOK_ENABLED, isOverlookEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    public MenuFragment()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);

        // These defaults match the one-argument newInstance. With no arguments at all, the fields
        // keep Java defaults: mode is MODE_NORMAL and both flags are false, which hides the
        // overlook and auto display buttons.
        if (getArguments() != null) {
            mode = getArguments().getInt(ARG_MODE, MODE_NORMAL);
            isTourInFavList = getArguments().getBoolean(ARG_IN_FAV_LIST, false);
            isOverlookEnabled = getArguments().getBoolean(ARG_OVERLOOK_ENABLED, true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to run before the dialog gets its content view, which the
        // DialogFragment sets only after onCreateDialog returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = null;
        switch (mode) {
        case MODE_LOGOUT:
            root = createLogoutView(inflater, container, savedInstanceState);
            break;
        case MODE_AUTO_PLAY:
            root = createAutoPlayView(inflater, container, savedInstanceState);
            break;
        default:
            root = createNormalView(inflater, container, savedInstanceState);
            break;
        }
        return root;
    }

    private View createLogoutView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Only back and logout exist in this layout; the other button fields stay null in this
        // mode.
        View rootView = inflater.inflate(R.layout.dialog_menu_logout, container, false);

        buttonBack = (Button) rootView.findViewById(R.id.button_back);
        buttonLogout = (Button) rootView.findViewById(R.id.button_logout);

        buttonBack.setTag(CLICK_BACK);
        buttonLogout.setTag(CLICK_LOGOUT);

        buttonBack.setOnClickListener(listener);
        buttonLogout.setOnClickListener(listener);

        return rootView;
    }

    private View createAutoPlayView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Only stop and back exist here, so the normal-menu button fields stay null.
        View rootView = inflater.inflate(R.layout.dialog_tour_menu_auto_play, container, false);

        buttonStopAutoPlay = (Button) rootView.findViewById(R.id.button_stop_auto_play);
        buttonBack = (Button) rootView.findViewById(R.id.button_back);

        buttonStopAutoPlay.setTag(CLICK_STOP_AUTO_PLAY);
        buttonBack.setTag(CLICK_BACK);

        buttonStopAutoPlay.setOnClickListener(listener);
        buttonBack.setOnClickListener(listener);

        return rootView;
    }

    private View createNormalView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dialog_tour_menu, container, false);

        buttonOverlook = (Button) rootView.findViewById(R.id.button_overlook);
        buttonAutoDisplay = (Button) rootView.findViewById(R.id.button_auto_display);
        buttonFav = (Button) rootView.findViewById(R.id.button_fav);
        buttonBack = (Button) rootView.findViewById(R.id.button_back);
        buttonHelp = (Button) rootView.findViewById(R.id.button_help);
        buttonMainPage = (Button) rootView.findViewById(R.id.button_main_page);

        // The label becomes cancel-fav when the tour is already in the list, but the tag stays
        // CLICK_FAV either way, so the listener must work out from its own state whether to add or
        // remove.
        buttonFav.setText(isTourInFavList ? R.string.button_cancel_fav : R.string.button_fav);

        buttonOverlook.setTag(CLICK_OVERLOOK);
        buttonAutoDisplay.setTag(CLICK_AUTO_DISPLAY);
        buttonFav.setTag(CLICK_FAV);
        buttonBack.setTag(CLICK_BACK);
        buttonHelp.setTag(CLICK_HELP);
        buttonMainPage.setTag(CLICK_MAIN_PAGE);

        buttonOverlook.setOnClickListener(listener);
        buttonAutoDisplay.setOnClickListener(listener);
        buttonFav.setOnClickListener(listener);
        buttonBack.setOnClickListener(listener);
        buttonHelp.setOnClickListener(listener);
        buttonMainPage.setOnClickListener(listener);

        // Overlook and auto display are shown or hidden together, and GONE lets the remaining
        // buttons close the gap.
        buttonOverlook.setVisibility(isOverlookEnabled ? View.VISIBLE : View.GONE);
        buttonAutoDisplay.setVisibility(isOverlookEnabled ? View.VISIBLE : View.GONE);

        return rootView;
    }

    /**
     * Only stores the listener. Buttons that already exist keep the one they were given, which is
     * null if this runs after onCreateView.
     */
    public void setOnMenuPressListener(View.OnClickListener listener)
    {
        this.listener = listener;
    }

}
