package com.dallarel.tvroadon.module.tour;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.tvroadon.R;

/**
 * Dialog that lists what each remote key does while viewing a tour; BACK closes it.
 */
public class HelpFragment extends DialogFragment {

    /**
     * Both parameters are unused; TourActivity passes null for each.
     */
    public static HelpFragment newInstance(String param1, String param2) {
        return new HelpFragment();
    }

    /**
     * The platform needs a public no-argument constructor to rebuild the dialog.
     */
    public HelpFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog gets no frame, and its look comes from R.style.dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
