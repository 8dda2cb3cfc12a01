/*
 * Base for list requests: a reply whose command matches the one last sent is parsed with Gson into
 * the response class and kept in response. Its array is then handed to handleSrcData, where
 * subclasses fill srcData. Parse failures and exceptions thrown by subclasses are only logged.
 */
package com.dallarel.tvroadon.model;

import com.dallarel.tvroadon.response.BaseListResponse;
import com.tornerex.lib.http.AbstractModel;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListModel<T, W extends BaseListResponse<T>> extends AbstractModel {
	
	protected W response;
	protected List<T> srcData = new ArrayList<T>();
	
	protected CommandID proxyId;
	protected Class<W> responseClass;
	
    public AbstractListModel(RequestHandler host, Class<W> clazz) {
        super(host);
        responseClass = clazz;
    }
    
    @Override
    protected void handleData(ReqReply reply, CallbackData callbackData) {
	    // Matching compares command ids only, so a reply to an earlier request under a different
	    // command is ignored.
	    if (reply.getProxyId().isTheSame(proxyId)) {
	    	try {
	    		// Assigned before the null check, so a failed parse leaves response null, which
	    		// subclasses treat as having no data yet.
	    		response = GsonUtil.fromGson(reply.getContent(), responseClass);
				if (response == null) {
					throw new Exception("JsonSyntaxException: can not get response");
				}
				handleSrcData(proxyId, response.getList(), callbackData);
			} catch (Exception e) {
				Logger.log(Logger.SCOPE.EXCEPTION, e.getMessage());
			} 
	    }
    }
    
    protected abstract void handleSrcData(AbstractProxyId proxyId, T[] list, CallbackData callbackData);

    /* Getters */
    public List<T> getSrcData() {return srcData;}
    public W getResponse() {return response;}
}
