/*
 * Stand-in for outside code: at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter of the
 * FancyCoverFlow library, which can't be had. Written from its callers (PlazaListAdapter).
 */
package at.technikum.mti.fancycoverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses build each cover in getCoverFlowItem.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View reusableView, ViewGroup parent) {
		// Returned as built; the library wraps each cover in a FancyCoverFlowItemWrapper.
		return getCoverFlowItem(position, reusableView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
