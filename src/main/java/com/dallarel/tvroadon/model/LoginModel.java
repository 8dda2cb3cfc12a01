/*
 * Sends login and my-profile requests and, for a login reply parsed as LoginInfo, saves the token,
 * user id, nickname and avatar URL through AccountConfig. attemptLogin validates the input locally
 * first and sends only when it passes, and the returned InputError tells the caller why nothing
 * was sent.
 */
package com.dallarel.tvroadon.model;

import android.text.TextUtils;

import com.dallarel.tvroadon.RequestCommand;
import com.dallarel.tvroadon.bean.LoginInfo;
import com.dallarel.tvroadon.proxy.LoginProxy;
import com.dallarel.util.AccountConfig;
import com.dallarel.util.ApiConfig;
import com.dallarel.util.DeviceConfig;
import com.dallarel.util.StringUtil;
import com.tornerex.lib.http.AbstractProxy;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.RequestHandler;
import com.tornerex.lib.http.data.CallbackData;

public class LoginModel extends AbstractReqModel<LoginInfo>{
	public LoginModel(RequestHandler host) {
		super(host, LoginInfo.class);
	}
	
	@Override
	protected void handleData(AbstractProxyId proxyId, LoginInfo response,
			CallbackData callbackData) {
		// A my-profile reply also arrives here as LoginInfo, but it falls to the default branch
		// and nothing is saved.
		switch (proxyId.getCmd()) {
		case RequestCommand.CMD_LOGIN:
			AccountConfig.saveUserToken(response.token);
			AccountConfig.saveUserId(response.user.userid);
			AccountConfig.saveNickname(response.user.nickname);
			AccountConfig.saveAvatarUrl(ApiConfig.getAvatarUrl(response.user.picdomain,
					response.user.avatar));
			break;
		default:
			break;
		}
	}
	
	/* Login Part */
	public InputError attemptLogin(String username, String password) {
		InputError result = checkUserInputLogin(username, password, false);
		if (result == InputError.NONE) {
			// proxyId must be set before sending so that the reply passes the command match in the
			// parent class.
			proxyId = new CommandID(RequestCommand.CMD_LOGIN);
			LoginProxy loginProxy = new LoginProxy(AbstractProxy.REQUEST_METHOD.APACHE_POST, this, proxyId);
			loginProxy.login(username, password, DeviceConfig.getDeviceUniqueId());
			sendProxy(loginProxy);
		}
		return result;
	}
	
	public void getMyProfile() {
		proxyId = new CommandID(RequestCommand.CMD_GET_MY_PROFILE);
		LoginProxy loginProxy = new LoginProxy(AbstractProxy.REQUEST_METHOD.APACHE_POST, this, proxyId);
		loginProxy.getMyProfile();
		sendProxy(loginProxy);
	}
	
	public InputError checkUserInputLogin(String username, String password, boolean loginByPhone) {
		InputError performInputError = InputError.NONE;
		// Checks run in order and stop at the first failure, and a null or empty username wins
		// over any password problem; e.g. user "tv" with password "abc12" (5 chars) gives
		// ERROR_PASSWORD_LENGTH before the format check runs.
		if (TextUtils.isEmpty(username)) {
			performInputError = InputError.ERROR_USER_NAME_EMPTY;
		} else {
			if (TextUtils.isEmpty(password)) {
				performInputError = InputError.ERROR_PASSWORD_EMPTY;
			} else {
				// Both length bounds are inclusive, so passwords of 6 and of 16 characters go on
				// to the format check.
				if (password.length()<6 || password.length()>16) {
					performInputError = InputError.ERROR_PASSWORD_LENGTH;
				} else if (!StringUtil.isValidPsw(password)) {
					performInputError = InputError.ERROR_PASSWORD_FORMAT;
				}
			}
		}
		return performInputError;
	}
	
	public static enum InputError {
		NONE, ERROR_NICK_NAME, ERROR_USER_NAME_EMPTY, ERROR_PASSWORD_EMPTY, 
		ERROR_PASSWORD_LENGTH, ERROR_PASSWORD_FORMAT
	}
}
