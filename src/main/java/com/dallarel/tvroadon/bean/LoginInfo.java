/*
 * Login result holder; token starts as an empty string, user as null.
 */
package com.dallarel.tvroadon.bean;

public class LoginInfo {
	public boolean newReg = false;
	public SimpleUser user = null;
	public String token = "";
	
}
