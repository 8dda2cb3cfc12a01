/*
 * Sends a proxy's request through Volley, either queued or performed at once on the calling
 * thread. For the queue, prepareVolleyRequest builds a multipart request for uploads or a string
 * request otherwise, and getRequest hands it out. Volley later calls onResponse or
 * onErrorResponse, which pass a parsed or error reply to onResult. syncSendData builds the same
 * requests itself, runs them on a new BasicNetwork and returns the reply instead.
 */
package com.tornerex.lib.http.volley;

import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.tornerex.lib.http.AbstractModel;
import com.tornerex.lib.http.AbstractProxy;
import com.tornerex.lib.http.AbstractProxyId;
import com.tornerex.lib.http.config.ResultCode;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.Logger;
import com.tornerex.lib.util.TornerexException;

import java.io.UnsupportedEncodingException;

public class VolleyProxy extends AbstractProxy implements Response.ErrorListener,Response.Listener<String> {

	protected MultipartRequest multipartRequest;
	
	protected VolleyStringRequest volleyRequest;
	
	public VolleyProxy(REQUEST_METHOD method, String baseUrl,
			AbstractModel model, AbstractProxyId proxyId) {
		super(method, baseUrl, model, proxyId);
	}

	/**
	 * Empty: destroying this proxy releases nothing, and the built requests stay in their fields.
	 */
	@Override
	public void destroy() {

	}

	/**
	 * Builds nothing for a discarded proxy, so getRequest then returns whatever the fields already
	 * hold, or null if nothing was built.
	 */
	public void prepareVolleyRequest(){
		if(!shouldDiscardProxy(proxyId)){
			Logger.log(Logger.SCOPE.NETWORK, "VolleyProxy prepareVolleyRequest ");
			Logger.log(Logger.SCOPE.NETWORK,this.getProxyIdInfo());
			Logger.log(Logger.SCOPE.NETWORK, this.getRequestGetMethodUrlForDebug());
			setUpVolleyRequest();
		}
	}
	
    protected void setUpVolleyRequest() 
    {
		Logger.log(Logger.SCOPE.NETWORK, "Volley setUpVolleyRequest");
		if(method == REQUEST_METHOD.APACHE_UPLOAD)
		{
			// Uploads build only the multipart request; getRequest picks between the two fields by
			// the same method check.
			multipartRequest = new MultipartRequest(getBaseUrl(), this, this, postBody);
		}else{
			volleyRequest = new VolleyStringRequest(getVolleyMethod(),getBaseUrl(),this, this);
			
			// Only POST methods send postBody as form parameters; GET methods carry theirs in the
			// URL from getBaseUrl.
			if(method == REQUEST_METHOD.APACHE_POST 
					|| 
				method == REQUEST_METHOD.HTTP_URL_POST
					||
				method== REQUEST_METHOD.APACHE_UPLOAD)
			{
				volleyRequest.setParams(postBody);
			}
		}
    }
    
    public Request<String> getRequest()
    {
    	if(method == REQUEST_METHOD.APACHE_UPLOAD)
    	{
    		return multipartRequest;
    	}else{
    		return volleyRequest;
    	}
    }
    
    
    
    @Override
	public ReqReply syncSendData() {
    	ReqReply reply ;
    	// With Volley disabled, the superclass's own send is used instead.
    	if(!isVolleyEnable()){
    		return super.syncSendData();
    	}
    	Logger.log(Logger.SCOPE.NETWORK, "syncSendData " + getRequestGetMethodUrlForDebug());
    	Logger.log(Logger.SCOPE.NETWORK, "syncSendData " + method);
    	// A new network over HttpURLConnection for each call, with no RequestQueue, so
    	// performRequest blocks this thread until a response or an error arrives.
    	Network network = new BasicNetwork(new HurlStack());
    	try {
    		
    		NetworkResponse response;
    		String responseString;
			if(method == REQUEST_METHOD.APACHE_UPLOAD)
			{
				// Requests are rebuilt here, replacing any that prepareVolleyRequest made; the
				// listeners passed in are not called on this path, since performRequest returns
				// the response directly.
				multipartRequest = new MultipartRequest(getBaseUrl(), this, this, postBody);
				response = network.performRequest(multipartRequest);
				responseString = multipartRequest.getResponseString(response);
			}else{
				volleyRequest = new VolleyStringRequest(getVolleyMethod(),getBaseUrl(),this, this);
				
				if(method == REQUEST_METHOD.APACHE_POST 
						|| 
					method == REQUEST_METHOD.HTTP_URL_POST
						||
					method== REQUEST_METHOD.APACHE_UPLOAD)
				{
					volleyRequest.setParams(postBody);
				}
				response = network.performRequest(volleyRequest);
				responseString = volleyRequest.getResponseString(response);
			}
			
			Logger.log(Logger.SCOPE.NETWORK, "syncSendData response " + responseString);
	        // Both failure paths below return REQUEST_CODE_ERR_REQUEST with the error wrapped,
	        // instead of throwing.
	        reply = replyParser.parser(responseString);
	        reply.setProxyId(proxyId);
	        return reply;
		} catch (UnsupportedEncodingException e) {
			reply = new ReqReply();
			reply.setCode(ResultCode.REQUEST_CODE_ERR_REQUEST);  //Volley error
			TornerexException ex = new TornerexException(proxyId, "VolleyError", e);
			reply.setException(ex);
			reply.setProxyId(proxyId);
			return reply;
		} catch (VolleyError e) {
			reply = new ReqReply();
			reply.setCode(ResultCode.REQUEST_CODE_ERR_REQUEST);  //Volley error
			TornerexException ex = new TornerexException(proxyId, "VolleyError", e);
			reply.setException(ex);
			reply.setProxyId(proxyId);
			return reply;
		}
	}
    
	protected int getVolleyMethod()
	{
		// Defaults to POST, so any method not listed is sent as POST; the two GET methods map to
		// GET and the other three to POST.
		int result = Request.Method.POST;
		if(method == REQUEST_METHOD.APACHE_GET)
		{
			result = Request.Method.GET;
		}else if(method == REQUEST_METHOD.APACHE_POST)
		{
			result = Request.Method.POST;
		}else if(method == REQUEST_METHOD.APACHE_UPLOAD)
		{
			result = Request.Method.POST;
		}else if(method == REQUEST_METHOD.HTTP_URL_GET)
		{
			result = Request.Method.GET;
		}else if (method == REQUEST_METHOD.HTTP_URL_POST)
		{
			result = Request.Method.POST;
		}			
		return result;			
	}
	
	protected String getBaseUrl()
	{
		String result = baseUrl;
		
		// GET methods append postBodyString to baseUrl as is, with no separator added, so base "u"
		// and postBodyString "?a=1" give "u?a=1"; a null postBodyString leaves baseUrl unchanged.
		if(method == REQUEST_METHOD.APACHE_GET
				||
				method == REQUEST_METHOD.HTTP_URL_GET)
		{
			StringBuilder sbUrl = new StringBuilder(baseUrl);
			if(postBodyString!=null)
			{
				sbUrl.append(postBodyString);
			}
			result = sbUrl.toString();
		}else if (method == REQUEST_METHOD.APACHE_POST
				||
				method == REQUEST_METHOD.HTTP_URL_POST
					||
				method== REQUEST_METHOD.APACHE_UPLOAD) 
		{
			result = baseUrl;
		}
		
		return result;
	}

	
	@Override
	public void onResponse(String response) {
		Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onResponse " + Thread.currentThread().getName());
		Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onResponse " + response);
		// The reply is destroyed right after onResult returns, so onResult must finish with it
		// there and not keep it for later.
		ReqReply reply = replyParser.parser(response);
		reply.setProxyId(proxyId);		
        onResult(reply);
        reply.destroy();
	}

	/**
	 * A failure is reported through onResult with REQUEST_CODE_ERR_REQUEST, the same as a
	 * synchronous error.
	 */
	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onResponse " + Thread.currentThread().getName());
		Logger.log(Logger.SCOPE.NETWORK, "Volley Proxy onErrorResponse ");
		ReqReply reply = new ReqReply();
		reply.setCode(ResultCode.REQUEST_CODE_ERR_REQUEST);	//Volley error
		TornerexException ex = new TornerexException(proxyId, "VolleyError", error);
		reply.setException(ex);
		reply.setProxyId(proxyId);
		onResult(reply);
		reply.destroy();
	}
	
	/**
	 * Always true here, so syncSendData and VolleyModelHelper.isVolleyProxy take the Volley path;
	 * a subclass returning false falls back to the superclass send.
	 */
	public boolean isVolleyEnable()
	{
		return true;
	}
	
}
