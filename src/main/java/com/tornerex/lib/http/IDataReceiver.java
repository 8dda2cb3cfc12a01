package com.tornerex.lib.http;

/**
 * 数据接收监听器，用于处理网络请求的响应结果
 */
public interface IDataReceiver {
	
	/**
	 * 请求成功回调方法
	 * @param id 请求id
	 * */
	public void onHandleData(AbstractProxyId id);
	
	/**
	 * 请求失败回调方法
	 * @param id 请求id
	 **/
	public void onHandleErr(AbstractProxyId id, final int errorCode, final String errorMsg);
	
	/**
	 * 预处理数据
	 **/
	public void onPreHandleData(AbstractProxyId id, final int errorCode, final String errorMsg);

}
