/*
 * Pages through a user's tours with submit getUserTours and a fixed orderType of "4". getMore is
 * refresh with fetchNewer set to 0, so only that flag differs between the two calls.
 */
package com.dallarel.tvroadon.proxy;

import com.dallarel.tvroadon.model.CommandID;
import com.tornerex.lib.http.AbstractModel;

public class MyToursProxy extends AbstractTvProxy {

    public MyToursProxy(REQUEST_METHOD method, AbstractModel requestModel, CommandID commandId) {
        super(method, requestModel, commandId);
    }

    public void refresh(long start,long userId,int reqLength, int fetchNewer){

        String [] keys = new String[] {"submit", "start","userid","length","fetchNewer","orderType"};
        Object [] params = new Object[] {"getUserTours", start,userId,reqLength,fetchNewer,"4"};

        putRequestPostBody(keys, params);
    }

    public void getMore(long start,long userId,int reqLength){

        refresh( start, userId, reqLength, 0);
    }
}
