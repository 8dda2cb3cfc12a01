package com.tornerex.lib.http.volley;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tornerex.lib.http.IProxy;
import com.tornerex.lib.util.ApplicationUtil;

/**
 * Holds two lazily created Volley queues; the single queue is built with one network thread.
 */
public class VolleyModelHelper {
	
	protected static RequestQueue requestQueue ;
	
	protected static RequestQueue requestSingleQueue ;
	
	public static void sendProxy(VolleyProxy proxy,int pos,boolean isMultipleThread){
		
		// Must run first, since getRequest returns the request built here. A discarded proxy gets
		// none, so nothing is queued for it: neither null nor a request built for an earlier send.
		proxy.prepareVolleyRequest();
		if(proxy.shouldDiscardProxy(proxy.getProxyId()))
			return;
		
		if(isMultipleThread)
		{
			if(requestQueue == null)
				requestQueue = Volley.newRequestQueue(ApplicationUtil.getContext());
			requestQueue.add(proxy.getRequest());
		}else{
			if(requestSingleQueue == null)
				requestSingleQueue = Volley.newRequestQueue(ApplicationUtil.getContext(),1);
			requestSingleQueue.add(proxy.getRequest());
		}
	}
	
	
	public static boolean isVolleyProxy(IProxy proxy)
	{
		if(proxy instanceof VolleyProxy)
		{
			return ((VolleyProxy) proxy).isVolleyEnable();
		}
		return false;
	}
}
