/*
 * Builds one HTTP request from parallel key and value arrays, sends it through either Apache
 * HttpClient or HttpURLRequestConnection depending on the chosen method, and turns the response
 * text into a ReqReply with the pluggable reply parser. putRequestPostBody must run before
 * sending, because it fills postBodyString and postBody, which getResponse reads. sendData is the
 * asynchronous path: it hands the reply, together with callbackData as the tag, to the owning
 * AbstractModel. syncSendData returns the reply to its caller instead. Both paths first check
 * whether the model is gone.
 */
package com.tornerex.lib.http;

import com.tornerex.lib.http.config.ResultCode;
import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqReply;
import com.tornerex.lib.http.data.SBasicNameValuePair;
import com.tornerex.lib.http.exception.ProxyException;
import com.tornerex.lib.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.util.EntityUtils;

public abstract class AbstractProxy implements IProxy
{
    /**
     * APACHE_* values are sent through HttpClient and HTTP_URL_* values through
     * HttpURLRequestConnection; the value also decides how putRequestPostBody encodes the
     * parameters.
     */
    public static enum REQUEST_METHOD{APACHE_GET, APACHE_POST, APACHE_UPLOAD, HTTP_URL_GET, HTTP_URL_POST};
    protected final static String ENCODE_UTF8 = "UTF-8";
    
    protected REQUEST_METHOD method;
    protected String baseUrl;
    protected String postBodyString;
    protected List<NameValuePair> postBody;
    /**
     * Only the Apache paths read this flag, and they add an Accept-Encoding: gzip header when it
     * is set.
     */
    protected boolean isGzip = true;
    protected AbstractModel requestModel;
    protected CallbackData callbackData;
    protected Object objectTag;
    protected AbstractProxyId proxyId;
    /**
     * Used by both sendData and syncSendData; setReplyParser replaces it, and that only affects
     * sends made afterwards.
     */
    protected IReplyParser replyParser = new DefaultReplyParser();
    
    public AbstractProxy(REQUEST_METHOD method, String baseUrl, AbstractModel callback, AbstractProxyId id)
    {
        this.method = method;
        this.requestModel = callback;
        this.baseUrl = baseUrl;
        this.proxyId = id;
    }
    
    
    public void putRequestPostBody(String[] keys, Object[] params)
    {
        // Leaves out parameters whose value is blank or whitespace-only, but only for the GET and
        // URL-POST methods.
        putRequestPostBody(keys, params, false);    //不传值的参数没有put
    }
    
    /**
     * 设置请求参数的post body
     * @param keys
     * @param params
     * @param isPutEmptyValue：允许空串参数也put
     */
    public void putRequestPostBody(String[] keys, Object[] params, boolean isPutEmptyValue)
    {
    	// size is the shorter of the two array lengths, so unmatched trailing keys or values are
    	// ignored; for example, 3 keys and 2 params give size 2.
    	int keySize = 0, paramsSize = 0, size = 0;
        boolean bIsFirstParam = true;
        String value = null;
        
        keySize = keys == null ? 0 : keys.length;
        paramsSize = params == null ? 0 : params.length;
        size = keySize > paramsSize ? paramsSize : keySize;
        
        //处理get参数
        if (REQUEST_METHOD.APACHE_GET == method || REQUEST_METHOD.HTTP_URL_GET == method || REQUEST_METHOD.HTTP_URL_POST == method)
        {
        	// For these three methods only the encoded string is built and postBody is cleared.
        	// GET-style methods append the string to baseUrl, so it starts with '?'. URL POST
        	// sends it as the body, so it starts empty. Example: keys {"a","b"} with params {1,"x
        	// y"} give "?a=1&b=x+y", because URLEncoder turns a space into '+'.
        	this.postBody = null;
        	if (REQUEST_METHOD.HTTP_URL_POST == method)
        	{
        		postBodyString = "";
        	}
        	else
        	{
        		postBodyString = "?";
        	}
        	
        	for (int i=0; i<size; i++)
            {
                // A pair with a null key or a null value is skipped entirely and does not use up
                // the first-parameter slot.
                if (keys[i] != null && params[i] != null)
                {
                	value = String.valueOf(params[i]);
                	// When isPutEmptyValue is false, whitespace-only values are skipped; when it
                	// is true, they are sent as an empty or encoded value.
                	if (false == isPutEmptyValue) {
                    	if (value != null && value.trim().length() == 0) {
                    		continue;
                    	}
                    }
                    
                    try
                    {
                        // The flag flips only after a pair has really been appended, so skipped
                        // pairs never cause a leading '&'.
                        if (bIsFirstParam)
                        {
                            postBodyString += keys[i] + "=" + URLEncoder.encode(value, ENCODE_UTF8);
                            bIsFirstParam = false;
                        }
                        else
                        {
                            postBodyString += "&" + keys[i] + "=" + URLEncoder.encode(value, ENCODE_UTF8);
                        }
                        
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        
                    }  
                }
            }
        }
        else
        {
            // Apache POST and UPLOAD send the postBody list. The '?' string is built only so that
            // getRequestGetMethodUrlForDebug can show the parameters. Blank values are kept in
            // this branch whatever isPutEmptyValue says.
            postBodyString = "?"; 
            postBody = new ArrayList<NameValuePair>();
            for (int i = 0; i < size; i++)
            {
                if (keys[i] != null && params[i] != null)
                {
                    try
                    {
                        if (bIsFirstParam == true)
                        {
                            postBodyString += keys[i] + "=" + URLEncoder.encode(String.valueOf(params[i]), ENCODE_UTF8);
                            bIsFirstParam = false;
                        }
                        else
                        {
                            postBodyString += "&" + keys[i] + "=" + URLEncoder.encode(String.valueOf(params[i]), ENCODE_UTF8);
                        }
                    }
                    catch (Exception e)
                    {
                        
                    }
                    // The pair is added even if encoding it into the debug string failed, so
                    // postBody can hold pairs that the string lacks.
                    postBody.add(new SBasicNameValuePair(keys[i], params[i]));
                }
            }
        }
        
    }
    
    //method为get时返回带post参数的url地址
    protected String getRequestGetMethodUrlForDebug()
    {
        // If putRequestPostBody was never called, postBodyString is null and Java string
        // concatenation appends the text "null".
        return baseUrl + postBodyString;
    }
    
    
    protected String getProxyIdInfo()
    {
        return proxyId == null ? "ProxyId : no proxyId" : "ProxyId : " + proxyId.toString();
    }
    
    @Override
    public void sendData()
    {
        // Checked before any network work, so a proxy whose model is already destroyed costs no
        // request.
        if (shouldDiscardProxy(proxyId))
        {
            return;
        }
        
        String response;
        ReqReply replyData = null;
        try
        {
            // Any failure inside getResponse arrives here as a ProxyException, so the parse and
            // delivery steps run only for a response that was read successfully.
            response = getResponse();
            replyData = replyParser.parser(response);
            replyData.setProxyId(proxyId);
            onResult(replyData);
            // This runs after the model's onResult has returned, so the model's handleData has
            // already seen the reply by this point.
            replyData.destroy();
        }
        catch (ProxyException e)
        {
            // A transport failure gets a fresh ReqReply that carries the exception. It still goes
            // through onResult, so the model sees it as an error.
            replyData = new ReqReply();
            // A connection-level failure, as opposed to a server reply code.
            replyData.setCode(ResultCode.REQUEST_CODE_ERR_REQUEST);
            replyData.setException(e);
            replyData.setProxyId(proxyId);
            onResult(replyData);
        }
    }
    
    public ReqReply syncSendData()
    {
        // Unlike sendData, this path neither checks shouldDiscardProxy nor calls the model; the
        // caller gets the ReqReply directly.
        Logger.log(Logger.SCOPE.NETWORK, "syncSendData " + getRequestGetMethodUrlForDebug());
        String response = null;
        ReqReply replyData = new ReqReply();
        try
        {
            response = getResponse();
            Logger.log(Logger.SCOPE.NETWORK, "syncSendData response " + response);
        }
        catch (ProxyException e) //此处处理的是http连接异常
        {
            replyData.setCode(ResultCode.REQUEST_CODE_ERR_REQUEST);
            replyData.setException(e);
        }
        
        // A parsed response replaces replyData, so the request error code is set only when
        // getResponse threw.
        if (response != null)
        {
            replyData = replyParser.parser(response);
        }
        replyData.setProxyId(proxyId);
        return replyData;
    }
    
    
    protected void onResult(ReqReply data)
    {
        // Checked again because the model may have been destroyed while the request was in flight.
        if (shouldDiscardProxy(proxyId))
        {
            return;
        }
        
        // callbackData is passed through unchanged as the tag, so the model can tell which request
        // a reply belongs to.
        requestModel.onResult(data, callbackData);
    }
    
    
    //这一层将把所有的Exception转换为ProxyException
    protected String getResponse() throws ProxyException
    {
        // If method matches neither group, null is returned; the default parser treats null as
        // empty text and returns a reply without parsing any code.
        String result = null;
        
        if (REQUEST_METHOD.APACHE_GET == method || REQUEST_METHOD.APACHE_POST == method || REQUEST_METHOD.APACHE_UPLOAD == method)
        {
            L("getResponse APACHE_GET_POST");
            result = getResponseByHttpClient(method);
        }
        else if (REQUEST_METHOD.HTTP_URL_GET == method || REQUEST_METHOD.HTTP_URL_POST == method)
        {
            L("getResponse URL_GET_POST");
            try
            {
            	StringBuilder sbUrl;
            	if (REQUEST_METHOD.HTTP_URL_GET == method)
            	{
            		sbUrl = new StringBuilder(baseUrl);
            		if (null != postBodyString)
                    {
                        sbUrl.append(postBodyString);
                    }
            		// Sets the static proxyId on the connection helper just before each call.
            		HttpURLRequestConnection.proxyId = proxyId;
                    result = HttpURLRequestConnection.get(sbUrl.toString());
            	}
            	else
            	{
            		HttpURLRequestConnection.proxyId = proxyId;
            		// URL POST sends postBodyString, which for this method has no leading '?', as
            		// the request body to baseUrl.
            		result = HttpURLRequestConnection.post(baseUrl, postBodyString);
            	}
            }
            catch (Exception e)
            {
                throw new ProxyException(proxyId, "Http UrlConnection Exception", e);
            }
        }

        return result;
    }
    
    
    protected String getResponseByHttpClient(REQUEST_METHOD method) throws ProxyException
    {
        // Each call builds a new client over the shared pool of the singleton; all three Apache
        // methods use the general pool and its read timeout.
        HttpClient httpClient = HttpClientConnectionManager.getInst().getConn();
        HttpRequestBase httpMethod;

        try
        {
            if (method == REQUEST_METHOD.APACHE_GET)
            {
                StringBuilder sbUrl = new StringBuilder(baseUrl);
                if (null != postBodyString)
                {
                    sbUrl.append(postBodyString);
                }
                L("getResponseByHttpClient = " + sbUrl.toString());
                httpMethod = new HttpGet(sbUrl.toString());
                if (isGzip)
                {
                    httpMethod.setHeader("Accept-Encoding", "gzip");
                }
            }
            else 
            {
                HttpPost httpPost = new HttpPost(baseUrl);
                if (isGzip)
                {
                    httpPost.setHeader("Accept-Encoding", "gzip");
                }
                // If postBody is null, for example because putRequestPostBody was never called,
                // the POST goes out with no entity.
                if (null != postBody)
                {
                    if (method == REQUEST_METHOD.APACHE_POST)
                    {
                        httpPost.setEntity(new UrlEncodedFormEntity(postBody, "UTF-8"));
                    }
                    else if (method == REQUEST_METHOD.APACHE_UPLOAD)
                    {
                        httpPost.setEntity(getEntityForUpload());
                    }
                }
                httpMethod = httpPost;
            }
            
            HttpResponse httpResponse = httpClient.execute(httpMethod);
            // Only exactly 200 counts as success.
            if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode())
            {
                HttpEntity httpEntity = httpResponse.getEntity();   
                
                Header contentEncoding = httpEntity.getContentEncoding();
                String response;
                // Decompression is chosen from the response's Content-Encoding header, not from
                // isGzip, so an uncompressed reply is still read correctly.
                if (null != contentEncoding && contentEncoding.getValue().equalsIgnoreCase("gzip"))
                {
                    response = EntityUtils.toString(new GzipDecompressingEntity(httpEntity), ENCODE_UTF8);
                }
                else
                {
                    response = EntityUtils.toString(httpEntity, ENCODE_UTF8);
                }

                return response;
            }
            else
            {
                // Any status other than 200, including other 2xx codes, is reported as a failure.
                // The body is read off first, so the pooled connection is released.
                EntityUtils.consume(httpResponse.getEntity());
                throw new ProxyException(proxyId, "HttpPost httpStatus = " + httpResponse.getStatusLine().getStatusCode());
            }
        }
        catch (UnsupportedEncodingException e)
        {
            // UnsupportedEncodingException and ClientProtocolException are both IOExceptions, so
            // they must be caught before the IOException clause to keep their own messages.
            throw new ProxyException(proxyId, "getResponseByHttpClient UnsupportedEncodingException", e);
        }
        catch (ClientProtocolException e)
        {
            throw new ProxyException(proxyId, "getResponseByHttpClient ClientProtocolException", e);
        }
        catch (ParseException e)//EntityUtils.toString()
        {
            throw new ProxyException(proxyId, "getResponseByHttpClient ParseException", e);
        }
        catch (IOException e)//httpClient.execute&&EntityUtils.toString() 
        {
            throw new ProxyException(proxyId, "getResponseByHttpClient IOException", e);
        }
        catch (Exception e)
        {
            throw new ProxyException(proxyId, "getResponseByHttpClient Exception", e);
        }

    }
    
    //提供公共方法，子类可以重载
    protected MultipartEntity getEntityForUpload() throws UnsupportedEncodingException
    {
        // Each pair named "file" becomes a file part whose value is read as a path on disk; every
        // other pair becomes a UTF-8 text part. For example, ("file","/x/a.jpg") uploads that
        // file.
        MultipartEntity reqEntity = new MultipartEntity();  
        Iterator<NameValuePair> iter = postBody.iterator();
        NameValuePair pair;
        while (iter.hasNext())
        {
            pair = iter.next();
            if (pair.getName().equals("file"))
            {
                reqEntity.addPart(pair.getName(), new FileBody(new File(pair.getValue())));
            }
            else
            {
                reqEntity.addPart(pair.getName(), new StringBody(pair.getValue(),Charset.forName("UTF-8")));
            }
        }
        return reqEntity;
    } 
    
    @Override
    public boolean shouldDiscardProxy(AbstractProxyId id)
    {
        // A proxy is discarded when it has no model or its model reports isAlive false, which
        // happens after the model's destroy().
        boolean rt = requestModel == null || !requestModel.isAlive();
        Logger.log(Logger.SCOPE.PROXY, "shouldDiscardProxy " + rt);
        return rt;
    }

	@Override
	public boolean isTheSameProxy(AbstractProxyId id)
	{
	    return proxyId.isTheSame(id);
	}

	
	public void setRequestModel(AbstractModel model)
    {
        this.requestModel = model;
    }
	
	public AbstractModel getRequestModel()
	{
	    return requestModel;
	}
	
	public void setTag(Object obj)
	{
		this.objectTag = obj;
	}
	
	public Object getTag()
	{
		return this.objectTag;
	}
	
	public CallbackData getCallbackData()
	{
		return callbackData;
	}
	
	public void setCallbackData(CallbackData data)
	{
		this.callbackData = data;
	}
	
	
	public void setCallbackData(String[] keys, Object[] params)
	{
		// callbackData is always replaced, even when either array is null, in which case it stays
		// empty. At most min(keys, params) pairs are stored, and a null param is stored as the
		// text "null".
		this.callbackData = new CallbackData();
		if (keys == null || params == null)
		{
			return;
		}
		int size = Math.min(keys.length, params.length);
		for (int i=0; i<size; i++)
		{
			this.callbackData.put(keys[i], String.valueOf(params[i]));
		}
	}
	
	/**
	 * Logs under the PROXY scope; getResponse uses it to trace which transport was chosen.
	 */
	protected void L(String msg)
	{
	    Logger.log(Logger.SCOPE.PROXY, msg);
	}
	
    
    public void setReplyParser(IReplyParser parser)
    {
        this.replyParser = parser;
    }
    
    @Override
    public AbstractProxyId getProxyId()
    {
        return this.proxyId;
    }

}
