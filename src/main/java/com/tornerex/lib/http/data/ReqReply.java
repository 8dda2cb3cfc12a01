package com.tornerex.lib.http.data;

import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.config.ResultCode;
import com.tornerex.lib.util.TornerexException;

/**
 * One parsed reply: the server code, its msg, the raw obj text and the id of the proxy that asked.
 * A fresh reply has code REQUEST_CODE_OK, so a reply nobody set a code on counts as OK.
 */
public class ReqReply
{
	/**
	 * With no code set, the reply reads as OK.
	 */
	protected int code = ResultCode.REQUEST_CODE_OK;
	protected String msg;
	protected String content;
	protected AbstractProxyId proxyId;
	protected TornerexException exception;

	public boolean isOK()
	{
		return code == ResultCode.REQUEST_CODE_OK;
	}

	/**
	 * Drops the carried data once the reply has been handed on; the code stays.
	 */
	public void destroy()
	{
		// The code is kept, so isOK gives the same answer after destroy.
		msg = null;
		content = null;
		proxyId = null;
		exception = null;
	}

	public int getCode()
	{
		return code;
	}

	/**
	 * Any value other than REQUEST_CODE_OK makes isOK false.
	 */
	public void setCode(int code)
	{
		this.code = code;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public AbstractProxyId getProxyId()
	{
		return proxyId;
	}

	public void setProxyId(AbstractProxyId proxyId)
	{
		this.proxyId = proxyId;
	}

	public TornerexException getException()
	{
		return exception;
	}

	public void setException(TornerexException exception)
	{
		this.exception = exception;
	}
}
