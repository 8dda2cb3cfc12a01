package com.dallarel.tvroadon.module.tour;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;
import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.bean.Record;

import java.util.Arrays;

/**
 * Dialog that shows all records of a tour in a two-way grid and reports the chosen record to the
 * hosting activity, which must implement OnRecordChosenListener.
 */
public class OverlookFragment extends DialogFragment {
	private final static String TAG  =  OverlookFragment.class.getSimpleName();
	
	private static final String ARG_RECORDS = "records";
    private static final String ARG_POSITION = "position";

	protected OverlookAdapter mAdapter;

	protected TwoWayGridView mGridView;

    private Record[] records;
    
    /**
     * Holds the ARG_POSITION value; it is treated as an item id and mapped to a grid position
     * through the adapter.
     */
    private int initItemId;
    
    private OnRecordChosenListener mListener;

    /**
     * Use this factory method to create a new instance of this fragment 
     *
     * @param records Record data
     * @param position initial position
     * @return A new instance of OverlookFragment.
     */
    public static OverlookFragment newInstance(Record[] records, int position) {
    	OverlookFragment fragment = new OverlookFragment();
        Bundle args = new Bundle();
        args.putParcelableArray(ARG_RECORDS, records);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    public OverlookFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Overlook);
        if (getArguments() != null) {
            Parcelable[] parcelables = getArguments().getParcelableArray(ARG_RECORDS);
            // Unparcelled arguments come back as a Parcelable[], so the records are copied out.
            if (parcelables != null) {
            	records = Arrays.copyOf(parcelables, parcelables.length, Record[].class);
            }
            // Defaults to 0 when the argument is absent.
            initItemId = getArguments().getInt(ARG_POSITION, 0);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overlook, container, false);
        mGridView = (TwoWayGridView) rootView.findViewById(R.id.gridView);
        mAdapter = new OverlookAdapter(getActivity());
        mAdapter.setData(records);
        mGridView.setAdapter(mAdapter);
        // Selection must be set after setAdapter, because the adapter is what maps the item id to
        // a grid position.
        mGridView.setSelection(mAdapter.getPositionByItemId(initItemId));
        mGridView.setOnItemClickListener(new TwoWayAdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
            	int type = mAdapter.getItemViewType(position);
            	// a tag item opens the record that follows it; empty items are ignored
            	if (type == OverlookAdapter.TYPE_TAG) {
                    // Assumes a tag item is never last; position + 1 past the end would be handed
                    // to the adapter unchecked.
                    OverlookFragment.this.onChoseRecord(mAdapter.getItemId(position + 1));	
            	}
            	else if (type != OverlookAdapter.TYPE_EMPTY) {
            		OverlookFragment.this.onChoseRecord(mAdapter.getItemId(position));
            	}
            }
        });
        return rootView;
    }

    /**
     * Silently does nothing once detached, since mListener is cleared in onDetach.
     */
    public void onChoseRecord(long itemId) {
        if (mListener != null) {
            mListener.handleRecordChosen(itemId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host that lacks the interface fail at attach time instead of at
            // the first click.
            mListener = (OnRecordChosenListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnRecordChosenListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached dialog keeps no reference to the activity and clicks after detach
        // are dropped.
        mListener = null;
    }
    
    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p/>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnRecordChosenListener {
        public void handleRecordChosen(long itemId);
    }
}
