/*
 * Fragment for the final tour page: newInstance stores the cover URL in the arguments, and
 * onCreate reads it back. onCreateView then inflates the layout and has Universal Image Loader
 * load the picture.
 */
package com.dallarel.tvroadon.module.tour;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dallarel.tvroadon.R;

/**
 * Last page of a tour: the cover picture once more.
 */
public class TailFragment extends Fragment {
    /**
     * Key that newInstance and onCreate share for the cover URL in the argument bundle.
     */
    private static final String ARG_COVER_PIC = "coverPic";

    private String coverPicUrl;

    public static TailFragment newInstance(String coverPicUrl) {
        TailFragment fragment = new TailFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COVER_PIC, coverPicUrl);
        // Arguments, unlike a field set here, survive the platform recreating the fragment through
        // the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    public TailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments coverPicUrl stays null, and null is what displayImage receives.
        if (getArguments() != null) {
            coverPicUrl = getArguments().getString(ARG_COVER_PIC);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tail, container, false);
        ImageLoader.getInstance().displayImage(coverPicUrl, (ImageView) rootView.findViewById(R.id.coverPic));
        // Focusable like the other pages, so the pager can hand focus (and the D-pad) to this page.
        rootView.setFocusable(true);
        return rootView;
    }
}
