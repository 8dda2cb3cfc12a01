/*
 * Same request flow as the list model but for a single typed response. A reply matching the
 * current proxyId is parsed into responseClass, stored, and passed whole to the overloaded
 * handleData hook; failures are logged and dropped.
 */
package com.dallarel.tvroadon.model;

import com.tornerex.lib.http.AbstractModel;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.Logger;

public abstract class AbstractReqModel<W> extends AbstractModel {
	
	protected W response;
	protected CommandID proxyId;

	protected Class<W> responseClass;
    public AbstractReqModel(RequestHandler host, Class<W> clazz) {
        super(host);
        responseClass = clazz;
    }
    
    @Override
    protected void handleData(ReqReply reply, CallbackData callbackData) {
	    if (reply.getProxyId().isTheSame(proxyId)) {
	    	try {
	    		response = GsonUtil.fromGson(reply.getContent(), responseClass);
				if (response == null) {
					throw new Exception("JsonSyntaxException: can not get response");
				}
				// Calls the three-argument overload, not this method again, passing the model's
				// current proxyId rather than the reply's.
				handleData(proxyId, response, callbackData);
			} catch (Exception e) {
				Logger.log(Logger.SCOPE.EXCEPTION, e.getMessage());
			}
		}
    }
    
    /**
     * Does nothing by default, so subclasses override it only when a reply needs work.
     */
    protected void handleData(AbstractProxyId proxyId, W res, CallbackData callbackData) {}

    /* Getters */
    public W getResponse() {return response;}
}
