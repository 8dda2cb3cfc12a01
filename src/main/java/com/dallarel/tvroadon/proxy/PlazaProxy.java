/*
 * Requests a page of the plaza list with submit getPlaza4, passing fetchNewer, length and startId,
 * and false for allowEmptyValue; AbstractTvProxy appends the shared fields.
 */
package com.dallarel.tvroadon.proxy;

import com.dallarel.tvroadon.model.CommandID;
import com.tornerex.lib.http.AbstractModel;

public class PlazaProxy extends AbstractTvProxy {

    public PlazaProxy(REQUEST_METHOD method, AbstractModel requestModel, CommandID commandId) {
        super(method, requestModel, commandId);
    }

    public void getPlaza(int fetchNewer, int length,long startId){

        String [] keys = new String[] {"submit","fetchNewer","length","startId"};
        Object [] params = new Object[] {"getPlaza4",fetchNewer,length,startId};
        putRequestPostBody(keys, params,false);

    }

}
