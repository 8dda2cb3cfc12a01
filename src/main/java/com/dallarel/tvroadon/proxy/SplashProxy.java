/*
 * Asks for splash data with a body whose only own field is submit getSplash. AbstractTvProxy
 * appends the shared fields, and false is passed for allowEmptyValue.
 */
package com.dallarel.tvroadon.proxy;

import com.dallarel.tvroadon.model.CommandID;
import com.tornerex.lib.http.AbstractModel;

public class SplashProxy extends AbstractTvProxy{

    public SplashProxy(REQUEST_METHOD method, AbstractModel requestModel, CommandID commandId) {
        super(method, requestModel, commandId);
    }

    public void requestSplash(){

        String [] postKeys = new String[]{"submit"};
        Object [] postArgs = new Object[]{"getSplash"};
        putRequestPostBody(postKeys, postArgs,false);
    }

}
