/*
 * Turns a raw response body string into a ReqReply.
 */
package com.tornerex.lib.http;

import com.tornerex.lib.http.data.ReqReply;

public interface IReplyParser {

	public ReqReply parser(String content);
}
