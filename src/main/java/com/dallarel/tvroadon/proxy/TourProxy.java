/*
 * Fetches one full tour: the body carries submit getATour2 and the id under tourid, plus the
 * shared fields AbstractTvProxy appends, with false for allowEmptyValue.
 */
package com.dallarel.tvroadon.proxy;

import com.dallarel.tvroadon.model.CommandID;
import com.tornerex.lib.http.AbstractModel;

public class TourProxy extends AbstractTvProxy {
    public TourProxy(REQUEST_METHOD method, AbstractModel requestModel,
            CommandID commandId) {
        super(method, requestModel, commandId);
    }

    public void getFullTour(long tourId) {
        
        String[] keys = new String[]{"submit", "tourid"};
        Object[] params = new Object[]{"getATour2", tourId};
        putRequestPostBody(keys, params,false);
    }

}
