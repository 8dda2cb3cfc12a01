/*
 * Exception tied to a proxy id; it passes the id, message and optional cause straight to the
 * TornerexException constructors.
 */
package com.tornerex.lib.http.exception;

import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.util.TornerexException;

public class ProxyException extends TornerexException 
{

	private static final long serialVersionUID = -4260512556594301543L;

	public ProxyException(AbstractProxyId proxyId, String msg, Throwable cause)
	{
		super(proxyId, msg, cause);
	}
	
	public ProxyException(AbstractProxyId proxyId, String msg)
	{
		super(proxyId, msg);
	}
	
}
