/*
 * Request result codes: 0 means success, and client-side errors such as 2002 and 2004 fall between
 * CLIENT_ERROR_BASE and CLIENT_ERROR_TOP.
 */
package com.tornerex.lib.http.config;

public class ResultCode {

	public static final int REQUEST_CODE_OK = 0;
	public static final int REQUEST_CODE_ERR_REQUEST = 2002;
	public static final int REQUEST_CODE_ERR_JSON = 2004;

	/**
	 * 客户端错误码范围
	 * */
	public static final int CLIENT_ERROR_BASE = 2000;
	public static final int CLIENT_ERROR_TOP = 3000;

}
