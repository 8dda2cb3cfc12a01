/*
 * Contract for a request proxy: it sends its request, compares itself with a newer proxy id to
 * match or discard, and can be destroyed.
 */
package com.tornerex.lib.http;

public interface IProxy {
	
	public void sendData() throws Exception;
	
	/**
	 * 销毁代理
	 * */
	public void destroy();

	/** 
	 * 根据传入的参数判断新请求是否与原来请求一致 
	 * @param newId 新的请求id 
	 * @return 是否一致 
	 *  
	 * */
	public boolean isTheSameProxy(AbstractProxyId newId);

	
	public boolean shouldDiscardProxy(AbstractProxyId newId);
	
	public AbstractProxyId getProxyId();
}
