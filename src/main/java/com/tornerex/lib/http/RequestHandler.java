/*
 * Delivers request outcomes to an IDataReceiver on this Handler's thread, reading the proxy id,
 * outcome, error code and message from the Message Bundle. The receiver is held weakly, so it may
 * be collected while requests are pending; after destroy, or once it is collected, messages are
 * dropped silently.
 */
package com.tornerex.lib.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class RequestHandler extends Handler {

	public static final String KEY_PROXYID = "pid";
	public static final String KEY_WHAT = "what";
	public static final String KEY_EXCEPTION = "exception";
	public static final String KEY_ERRORCODE = "code";
	public static final String KEY_ERRORMESSAGE = "errorMsg";
	public static final String KEY_USE_OFFLINE = "use_offline";

	public static final int ON_OK = 0;
	public static final int ON_ERROR = 3;

	protected WeakReference<IDataReceiver> dataReceiver;
	protected boolean isAlive;

	public RequestHandler(IDataReceiver dataReceiver) {
		this.dataReceiver = new WeakReference<IDataReceiver>(dataReceiver);
		this.isAlive = true;
	}

	public void destroy() {
		if(dataReceiver!=null){
			dataReceiver.clear();
		}
		isAlive = false;
	}

	public boolean isAlive() {
		return isAlive;
	}

	@Override
	public void handleMessage(Message msg) {
		if (dataReceiver != null && isAlive) {
			IDataReceiver dr = dataReceiver.get();
			if (dr != null) {
				Bundle bundle = msg.getData();
				AbstractProxyId pid = bundle.getParcelable(KEY_PROXYID);
				int what = bundle.getInt(KEY_WHAT);
				int exceptionCode = bundle.getInt(KEY_ERRORCODE);
				String errorMsg = bundle.getString(KEY_ERRORMESSAGE);
				
				boolean useOffline = bundle.getBoolean(KEY_USE_OFFLINE);
				// A Bundle without KEY_WHAT reads as 0, which is ON_OK, so it counts as success;
				// when KEY_USE_OFFLINE is true, onPreHandleData runs before onHandleData.
				switch (what) {
				case RequestHandler.ON_OK:
					if (useOffline) {
						dr.onPreHandleData(pid, exceptionCode, errorMsg);
					}
					dr.onHandleData(pid);
					break;
				case RequestHandler.ON_ERROR:
					dr.onHandleErr(pid, exceptionCode, errorMsg);
					break;
				default:
					break;
				}
			}
		}
	}

	public WeakReference<IDataReceiver> getDataReceiver() {
		return dataReceiver;
	}

}
