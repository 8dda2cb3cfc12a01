/*
 * Base for the app's request proxies. Each request goes to the URL carried by its CommandID. The
 * three-argument putRequestPostBody appends four shared fields (vc channel name, vd device id,
 * token, v API version) after the caller's keys and values before handing them to VolleyProxy. On
 * a failed reply whose code is ERR_NOTLOGIN, it clears the stored account data before the reply is
 * passed on.
 */
package com.dallarel.tvroadon.proxy;

import com.dallarel.tvroadon.DallarelApplication;
import com.dallarel.tvroadon.model.CommandID;
import com.dallarel.tvroadon.model.ServerErrorConstant;
import com.dallarel.util.AccountConfig;
import com.dallarel.util.AppVersionUtil;
import com.dallarel.util.DeviceConfig;
import com.tornerex.lib.http.AbstractModel;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.http.volley.VolleyProxy;

public abstract class AbstractTvProxy extends VolleyProxy {

    public AbstractTvProxy(REQUEST_METHOD method, AbstractModel requestModel,
                           CommandID commandId) {
        super(method, null, requestModel, commandId);

        // super receives a null URL, so this assignment is what gives each request its target.
        baseUrl = commandId.getUrl();
    }

    @Override
    public void putRequestPostBody(String[] keys, Object[] params, boolean allowEmptyValue) {
        // Keys and values grow by the same four entries in the same order, so pairs stay aligned
        // only if the caller's two arrays are equal in length.
        keys = appendKeys(keys);
        params = appendValues(params);

        super.putRequestPostBody(keys, params, allowEmptyValue);
    }

    @Override
    public void destroy() {
    }



    ///////////////////以下为公共追加 token 等参数的方法////////////////////////////////////

    private String[] appendKeys(String[] oldKeys){
        return getKeysWithVcVdToken(oldKeys);
    }

    private Object[] appendValues(Object[] oldValues){
        return getValuesWithVcVdToken(oldValues);
    }

    private String[] getKeysWithVcVdToken(String[] oldKeys) {
        // This order must match vcvdValues below; e.g. keys {"submit"} become
        // {"submit","vc","vd","token","v"}.
        String[] vcvdKeys = { "vc", "vd", "token", "v" };
        String[] returnKeys = new String[oldKeys.length + vcvdKeys.length];
        System.arraycopy(oldKeys, 0, returnKeys, 0, oldKeys.length);
        System.arraycopy(vcvdKeys, 0, returnKeys, oldKeys.length, vcvdKeys.length);
        return returnKeys;
    }

    private Object[] getValuesWithVcVdToken(Object[] oldValues) {
        String token = AccountConfig.getUserToken();
        // A missing token is sent as an empty value rather than dropping the key.
        if (token == null) {
            token = "";
        }

        String v = AppVersionUtil.getAPIVersionName(DallarelApplication.getInstance());
        String vc = AppVersionUtil.getChannelName();
        String vd = DeviceConfig.getDeviceUniqueId();

        Object[] vcvdValues = { vc, vd, token, v };
        Object[] returnValues = new Object[oldValues.length + vcvdValues.length];
        System.arraycopy(oldValues, 0, returnValues, 0, oldValues.length);
        System.arraycopy(vcvdValues, 0, returnValues, oldValues.length, vcvdValues.length);
        return returnValues;
    }

    protected void onResult(ReqReply reply) {
        // 错误码 4：token 失效，清除登录信息
        if (!reply.isOK() && reply.getCode() == ServerErrorConstant.ERR_NOTLOGIN) {
            // Cleared before super.onResult, so whatever handles the reply already sees the
            // logged-out state.
            AccountConfig.clearWhenLogoutOrTokenInvalid();
        }
        super.onResult(reply);
    }

}
