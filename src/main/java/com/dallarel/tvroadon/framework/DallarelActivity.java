/*
 * Base activity for screens that send requests: a subclass creates requestHandler, and onDestroy
 * releases it. The pre-handle callback is left empty, so subclasses need only the other receiver
 * callbacks.
 */
package com.dallarel.tvroadon.framework;

import com.tornerex.lib.framework.TornerexActivity;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.IDataReceiver;
import com.tornerex.lib.http.RequestHandler;

public abstract class DallarelActivity extends TornerexActivity implements IDataReceiver{
	/**
	 * Made by the subclass in onCreate; destroyed here in onDestroy.
	 */
	protected RequestHandler requestHandler;
	protected Dpad mDpad;
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    // The null check covers a subclass that never created a handler.
	    if (requestHandler != null) {
	    	requestHandler.destroy();
	    }
	}

	@Override
	public void onPreHandleData(AbstractProxyId proxyId,
			int callbackToken, String remark) {

	}
}
