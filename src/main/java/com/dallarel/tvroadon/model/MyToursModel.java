/*
 * Pages through the signed-in user's tours. getMyTours starts from offset zero, getMore asks for
 * the next page at totalResponseLength, and handleData advances that offset and sets needMore
 * after each reply. Both senders return false without sending a request when AccountConfig holds
 * no user id (-1).
 */
package com.dallarel.tvroadon.model;

import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.light.LightTourHead;
import com.dallarel.tvroadon.proxy.MyToursProxy;
import com.dallarel.util.AccountConfig;
import com.tornerex.lib.http.AbstractProxy;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;

public class MyToursModel extends AbstractReqModel<LightTourHead[]> {
	public boolean needMore = true;
	public int reqLength = 50;
	public int totalResponseLength = 0;
    public MyToursModel(RequestHandler host) {
        super(host, LightTourHead[].class);
    }

    @Override
    protected void handleData(AbstractProxyId proxyId, LightTourHead[] res, CallbackData callbackData) {
        switch (proxyId.getCmd()) {
        case RequestCommand.CMD_GET_MY_TOURS:
        case RequestCommand.CMD_GET_MORE_MY_TOURS:
        	// The offset grows by reqLength, not by the count received; e.g. a first page of 50
        	// sets it to 50 with needMore true, then a page of 20 sets it to 100 with needMore
        	// false.
        	totalResponseLength += reqLength;
        	needMore = res != null && res.length != 0 && res.length >= reqLength;
        	break;
        default:
        	break;
        }
    }

    public boolean getMyTours() {
		long userId = AccountConfig.getUserIdForLong();
		if (userId == -1) {
			return false;
		}
	    totalResponseLength = 0;
	    proxyId = new CommandID(RequestCommand.CMD_GET_MY_TOURS);
	    MyToursProxy proxy = new MyToursProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
	    proxy.refresh(0, userId, reqLength, 1);
	    sendProxy(proxy);
		return true;
	}
	
    public boolean getMore() {
		// With no page yet, or an empty one, getMore restarts from the first page instead.
		if (response == null || response.length == 0) {
			return getMyTours();
		}
		
		long userId = AccountConfig.getUserIdForLong();
		if (userId == -1) {
			return false;
		}
		
		proxyId = new CommandID(RequestCommand.CMD_GET_MORE_MY_TOURS);
	    MyToursProxy proxy = new MyToursProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
	    proxy.getMore(totalResponseLength, userId, reqLength);
	    sendProxy(proxy);
		return true;
	}
}
