/*
 * Keeps account data in the private preference file account_config, behind static methods. On
 * first use of the class, the static block moves old values out of SharedPreferenceUtil into this
 * file, blanks them there, and records that the move is done. Setters write both a static field
 * and the provider. Getters reload the field from the provider on each call, so the provider holds
 * the real value and the fields act only as a cache. reset blanks every account key, including the
 * token, and sets the tour id to -1.
 */
package com.dallarel.util;

import android.content.Context;

import com.tornerex.lib.storage.ProviderFactory;
import com.tornerex.lib.storage.pref.PreferenceProvider;

/**
 * account_config.xml, 账户的一些信息都在这个文件中, 现在写了几个代替之前SharePrefrenceUtil中的.
 */
public class AccountConfig {
	private static String userId;
	private static String userName;
	private static String userPassword;
	private static String userType;
	private static String userNickname;//用户昵称
	private static String avatarUrl;
	
	/**
	 * Public because the same key is used in both stores during the move and by callers.
	 */
	public static final String USER_TOKEN = "userToken35";
	private static final String KEY_USER_ID = "account_id";
	private static final String KEY_USER_NICKNAME = "account_nick";
	private static final String KEY_AVATAR_URL = "account_avatar";
	private static final String KEY_CURRENT_TOUR_ID = "currentTI";
	private static final String FLAG_ACCOUNT_NEED_SHIFT = "account_shift";

    public static final String PREF_NAME = "account_config";

	/**
	 * -1 means no tour is in progress.
	 */
	private static long currentTourId = -1;	//当前进行中的旅途Id
	
	/**
	 * Must be declared above the static block, because static initializers run in textual order
	 * and that block reads provider.
	 */
	private static PreferenceProvider provider = ProviderFactory.getInstance().
	getPreferenceProvider(PREF_NAME, Context.MODE_PRIVATE);

	/**
     * 检查是否需要把用户id, 用户密码这些内容迁移过来.
     */
    static {
        // Defaults to true, so the move runs once on any install where the flag was never written;
        // afterwards it is false and skipped.
        if(provider.getBoolean(FLAG_ACCOUNT_NEED_SHIFT, true)) {
            shiftAccount();
            provider.putBoolean(FLAG_ACCOUNT_NEED_SHIFT, false);
        }
    }
    
    private static  void shiftAccount() {
        // The token is saved on its own, since saveAccountInfoFromWebView writes only the five
        // profile fields.
        saveUserToken(SharedPreferenceUtil.getStringValue(USER_TOKEN));
        userId = SharedPreferenceUtil.getStringValue(KEY_USER_ID);
        userName = SharedPreferenceUtil.getStringValue("account_name");
        userPassword = SharedPreferenceUtil.getStringValue("account_pwd");
        userType = SharedPreferenceUtil.getStringValue("account_type");
        userNickname = SharedPreferenceUtil.getStringValue(KEY_USER_NICKNAME);
        saveAccountInfoFromWebView(userId, userName, userPassword, userType, userNickname);
        
        // The old keys are overwritten with null once copied, so the values remain only in
        // account_config.
        SharedPreferenceUtil.saveKeyValue(KEY_USER_ID, null);
        SharedPreferenceUtil.saveKeyValue("account_name", null);
        SharedPreferenceUtil.saveKeyValue("account_pwd", null);
        SharedPreferenceUtil.saveKeyValue("account_type", null);
        SharedPreferenceUtil.saveKeyValue(KEY_USER_NICKNAME, null);
        SharedPreferenceUtil.saveKeyValue(AccountConfig.USER_TOKEN, null);        
        
    }

	
	public static void init() {
		loadAccountInfo();
	}
	
	/**
	 * Also writes -1 as the tour id, which clearAccountInfo does not touch.
	 */
	public static void reset() {
		clearAccountInfo();
		setCurrentTourId(-1);
	}
	
	/**
	 * Refreshes the cache only; avatarUrl and the token are read on demand by their getters.
	 */
	public static void loadAccountInfo() {
		userId = provider.getString(KEY_USER_ID);
		userName = provider.getString("account_name");
		userPassword = provider.getString("account_pwd");
		userType = provider.getString("account_type");
		userNickname = provider.getString(KEY_USER_NICKNAME);
	}
	
	/**
	 * Keys are set to empty strings rather than removed.
	 */
	public static void clearAccountInfo() {
		userId = "";
		userName = "";
		userPassword = "";
		userType = "";
		userNickname = "";
		avatarUrl = "";
		provider.putString(KEY_USER_ID, "");
		provider.putString("account_name", "");
		provider.putString("account_pwd", "");
		provider.putString("account_type", "");
		provider.putString(KEY_USER_NICKNAME, "");
		provider.putString(KEY_AVATAR_URL, "");
		provider.putString(USER_TOKEN, "");
	}
	
	/**
	 * 获得当前用户正在进行的旅途Id.
	 * @return 返回当前进行的旅途ID, 如果返回-1,说明没有正在进行的旅途
	 */
	public static long getCurrentTourId() {
		// Always reloads from the provider, so a value set in another place is seen here.
		currentTourId = provider.getLong(KEY_CURRENT_TOUR_ID);
		return currentTourId;
	}

	/**
	 * 设置当前进行中的会话ID, 如果没有进行中的旅途, 会传入-1
	 * @param tourId
	 */
	public static void setCurrentTourId(long tourId) {
		currentTourId = tourId;
		provider.putLong(KEY_CURRENT_TOUR_ID, currentTourId);
	}
	
	
	/**
	 * Avatar URL and token are left unchanged.
	 */
	public static void saveAccountInfoFromWebView(String id, String name, String pwd, String type, String nickname) {
		userId = id;
		userName = name;
		userPassword = pwd;
		userType = type;
		userNickname = nickname;
		provider.putString(KEY_USER_ID, userId);
		provider.putString("account_name", userName);
		provider.putString("account_pwd", userPassword);
		provider.putString("account_type", userType);
		provider.putString(KEY_USER_NICKNAME, userNickname);
	}
	
	/*
	 * token过期或退出，需要清空客户端保存的数据
	 */
	public static void clearWhenLogoutOrTokenInvalid()
	{
		reset();
	}
	
	/**
	 * 保存token
	 */
	public static void saveUserToken(String uts) {
		provider.putString(USER_TOKEN, uts);
	}

	/**
	 * 获取token
	 */
	public static String getUserToken() {
		return provider.getString(USER_TOKEN);
	}
	
	public static String getUserId() {
		userId = provider.getString(KEY_USER_ID);
		return userId;
	}
	
	/**
	 * Returns -1 when the stored id is null, empty or not numeric, since Long.valueOf throws and
	 * the catch keeps the default; "42" gives 42.
	 */
	public static long getUserIdForLong() {
		long uid = -1;
		try{
			uid = Long.valueOf(AccountConfig.getUserId());
		}catch (Exception e) {
		}
		return uid;
	}
	
	/**
	 * Stored as a decimal string, so 42 becomes "42" and getUserIdForLong reads it back.
	 */
	public static void saveUserId(long uid) {
	    saveUserId(String.valueOf(uid));
	}

	public static void saveUserId(String uid) {
		userId = uid;
		provider.putString(KEY_USER_ID, userId);
	}
	
	public static void saveNickname(String nickName){
		userNickname = nickName;
		provider.putString(KEY_USER_NICKNAME, userNickname);
	}
	
	public static void saveAvatarUrl(String url){
		avatarUrl = url;
		provider.putString(KEY_AVATAR_URL, avatarUrl);
	}
	
	public static String getAvatarUrl(){
		avatarUrl = provider.getString(KEY_AVATAR_URL);
		return avatarUrl;
	}
	
	public static String getUserNickname() {
		userNickname = provider.getString(KEY_USER_NICKNAME);
		return userNickname;
	}

}
