package com.dallarel.tvroadon.module.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.tvroadon.R;
import com.dallarel.tvroadon.framework.DallarelFragment;
import com.tornerex.lib.http.AbstractProxyId;

/**
 * Content of the about tab; its items (logout, clear cache, version) are the popup MyPopupMenu
 * that MainActivity shows while the tab has focus.
 */
public class AboutFragment extends DallarelFragment {

	/**
	 * A new fragment with no arguments on each call.
	 */
	public static DallarelFragment newInstance() {
		return new AboutFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_about, container, false);
	}

	/**
	 * Both handlers are empty, so no reply is acted on here.
	 */
	@Override
	public void onHandleData(AbstractProxyId id) {
	}

	@Override
	public void onHandleErr(AbstractProxyId id, int errCode, String errMsg) {
	}
}
