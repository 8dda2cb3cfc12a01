/*
 * Adds an input stream to the request reply, to be carried with it.
 */
package com.tornerex.lib.http.data;

import java.io.InputStream;

public class ReqStreamReply extends ReqReply
{
	protected InputStream is;

	public InputStream getIs() {
		return is;
	}

	public void setIs(InputStream is) {
		this.is = is;
	}
}
