/*
 * Loads the plaza list into srcData page by page. getPlaza and update send the same first-page
 * request under different commands, and both clear the list when their reply arrives. getMore asks
 * for the items after the last one held, and needMore tells callers whether a further page may
 * follow.
 */
package com.dallarel.tvroadon.model;

import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.PlazaHead;
import com.dallarel.tvroadon.proxy.PlazaProxy;
import com.dallarel.tvroadon.response.PlazaResponse;
import com.tornerex.lib.http.AbstractProxy;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;

import java.util.Arrays;

public class PlazaModel extends AbstractListModel<PlazaHead, PlazaResponse>{
	public boolean needMore = false;
	public int reqLength = 50;
	

    public PlazaModel(RequestHandler host) {
        super(host, PlazaResponse.class);
    }
    
    public void getPlaza() {
    	proxyId = new CommandID(RequestCommand.CMD_GET_PLAZA);
	    PlazaProxy proxy = new PlazaProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
	    proxy.getPlaza(1, reqLength, 0);
	    sendProxy(proxy, 0);
    }

	@Override
	protected void handleSrcData(AbstractProxyId proxyId, PlazaHead[] list,
			CallbackData callbackData) {
		switch (proxyId.getCmd()) {
		case RequestCommand.CMD_GET_PLAZA:
		case RequestCommand.CMD_UPDATE_PLAZA:
			srcData.clear();
			// fall through: a fresh list is filled the same way as a further page
		case RequestCommand.CMD_MORE_PLAZA:
			// A page shorter than reqLength ends paging; e.g. 50 items keep needMore true, 30
			// items are appended and set it false, and an empty page appends nothing and sets it
			// false.
			needMore = true;
			if (list == null || list.length == 0) {
				needMore = false;
			} else {
				if (list.length < reqLength) {
					needMore = false;
				}
				srcData.addAll(Arrays.asList(list));
			}
	    	break;
	    default:
	    	break;
	    }
	}

	public void update() {
		proxyId = new CommandID(RequestCommand.CMD_UPDATE_PLAZA);
	    PlazaProxy proxy = new PlazaProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
	    proxy.getPlaza(1, reqLength, 0);
	    sendProxy(proxy, 0);
	}
	
	public void getMore() {
		// With nothing loaded, getMore falls back to a fresh first page.
		if (response == null || response.getList() == null || response.getList().length == 0) {
			update();
			return;
		}
		proxyId = new CommandID(RequestCommand.CMD_MORE_PLAZA);
	    PlazaProxy proxy = new PlazaProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
	    // The id of the last held item is the cursor for the next page, so srcData must be
	    // non-empty here.
	    proxy.getPlaza(0, reqLength, srcData.get(srcData.size()-1).id);
	    sendProxy(proxy, 0);
	}
}
