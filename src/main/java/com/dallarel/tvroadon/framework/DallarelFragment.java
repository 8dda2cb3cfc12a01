/*
 * Base fragment that owns a RequestHandler while attached, with itself as the data receiver, and
 * gives subclasses empty defaults for the pre-handle callback and for losing focus.
 */
package com.dallarel.tvroadon.framework;

import android.app.Activity;
import android.app.Fragment;

import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.IDataReceiver;
import com.tornerex.lib.http.RequestHandler;

public abstract class DallarelFragment extends Fragment implements IDataReceiver{
	protected RequestHandler requestHandler;
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // A new handler is built on every attach; onDetach destroys it, and the null check there
	    // covers a detach with no prior attach.
	    requestHandler = new RequestHandler(this);
	}
	
	@Override
	public void onDetach() {
	    super.onDetach();
	    if (requestHandler != null) {
	    	requestHandler.destroy();
	    }
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId,
			int callbackToken, String remark) {

	}
	public void setUnfocused() {}
}
