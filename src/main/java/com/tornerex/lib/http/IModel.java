/*
 * Receives a parsed reply with its callback data, reports liveness, and can be destroyed.
 */
package com.tornerex.lib.http;

import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqReply;

public interface IModel {
	public boolean isAlive();
	
	public void destroy();
	
	public void onResult(ReqReply reqReply, CallbackData dataEntry);
	
}
