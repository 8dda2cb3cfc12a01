package com.tornerex.lib.http.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * StringRequest whose POST form is the proxy's name/value pairs. The body is read as UTF-8 unless
 * the reply names another charset, as the Apache path of AbstractProxy does.
 */
public class VolleyStringRequest extends StringRequest {

	protected Map<String, String> params;

	public VolleyStringRequest(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	/**
	 * A null list leaves the request without a body.
	 */
	public void setParams(List<NameValuePair> pairs) {
		// Cleared first, so a call with null also drops the pairs of an earlier call.
		params = null;
		if (pairs != null) {
			// Keeps the order of the pairs. A repeated name keeps its first position and its last
			// value.
			params = new LinkedHashMap<String, String>();
			for (NameValuePair pair : pairs) {
				params.put(pair.getName(), pair.getValue());
			}
		}
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			return Response.success(getResponseString(response), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// A charset name unknown to Java ends in a ParseError.
			return Response.error(new ParseError(e));
		}
	}

	public String getResponseString(NetworkResponse response) throws UnsupportedEncodingException {
		// The charset comes from the Content-Type header, with UTF-8 when none is named.
		return new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
	}
}
