/*
 * Requests splash data and picks a splash image URL sized for the screen. requestSplash tags a
 * proxy with the splash command and sends it. handleData leaves the response as it arrives, and
 * getSplashImageUrl later reads one random slice from the stored response.
 */
package com.dallarel.tvroadon.model;

import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.SplashSlice;
import com.dallarel.tvroadon.proxy.SplashProxy;
import com.dallarel.tvroadon.response.SplashResponse;
import com.dallarel.util.DeviceConfig;
import com.tornerex.lib.http.AbstractProxy;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;

public class SplashModel extends AbstractReqModel<SplashResponse> {

	public SplashModel(RequestHandler reqHandler) {
		super(reqHandler, SplashResponse.class);
	}
	
	public void requestSplash() {
		// CMD_SPLASH tags this request; handleData and callers match on it.
		proxyId = new CommandID(RequestCommand.CMD_SPLASH);
		SplashProxy proxy = new SplashProxy(AbstractProxy.REQUEST_METHOD.APACHE_GET, this, proxyId);
		proxy.requestSplash();
		sendProxy(proxy);
	}

	@Override
	protected void handleData(AbstractProxyId proxyId, SplashResponse response,
			CallbackData requestData) {
		int cmd = proxyId.getCmd();
		switch (cmd) {
		case RequestCommand.CMD_SPLASH:
			break;
		default:
			break;
		}
	}
	
	public String getSplashImageUrl() {
		String url = "";
		SplashSlice slice = getResponse().getRandomSlice();
		// With no slice, the method returns the empty string, so callers must handle an empty URL.
		if (slice == null) {
			url = "";
		} else {
			int height = DeviceConfig.getScreenHeight();
			// Screen height picks the size: 540 or less gives img_large, 600 gives img_xlarge and
			// 1080 gives img_xxlarge.
			if (height <= 540) {
				url = slice.img_large;
			} else if (height <= 720){
				url = slice.img_xlarge;
			} else {
				url = slice.img_xxlarge;
			}
		}
		return url;
	}

}
