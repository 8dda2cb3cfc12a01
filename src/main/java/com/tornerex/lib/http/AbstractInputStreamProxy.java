/*
 * Builds an HTTP request from a base URL and key-value parameters and sends it through Apache
 * HttpClient or HttpURLRequestConnection, as REQUEST_METHOD selects. The response body is passed
 * as an InputStream to an AbstractInputStreamRequestModel. Parameters are set with
 * putRequestPostBody before sending. sendData delivers either the stream or a ProxyException to
 * the model's onResponse or onError, and checks both before sending and before delivering that the
 * model is still alive; syncSendData returns the stream directly. Whoever receives the stream owns
 * it and must close it, since closing frees its connection.
 */
package com.tornerex.lib.http;

import com.tornerex.lib.http.config.ResultCode;
import com.tornerex.lib.http.data.CallbackData;
import com.tornerex.lib.http.data.ReqStreamReply;
import com.tornerex.lib.http.data.SBasicNameValuePair;
import com.tornerex.lib.http.exception.ProxyException;
import com.tornerex.lib.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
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
import org.apache.http.util.EntityUtils;

public abstract class AbstractInputStreamProxy implements IProxy {

    private final static String ENCODE_UTF8 = "UTF-8";

    /**
     * Receives the replies; when this is null or destroyed, the proxy skips both sending and
     * delivery.
     */
    protected AbstractInputStreamRequestModel requestModel;
    protected Object objectTag;// 用来做Model之间区分识别
    protected boolean isGzip = true; // gzip格式进行传输
    protected CallbackData callbackData;
    protected String baseUrl;
    protected List<NameValuePair> postBody;
    protected String postBodyString;// 记录请求参数串
    protected IReplyParser replyParser = new DefaultReplyParser();
    /**
     * Decides both how putRequestPostBody encodes the parameters and which client getResponse
     * uses.
     */
    protected REQUEST_METHOD method;
    protected AbstractProxyId proxyId;

    public AbstractInputStreamProxy(REQUEST_METHOD method, String url, AbstractInputStreamRequestModel requestModel,
            AbstractProxyId proxyId) {
        this.method = method;
        this.requestModel = requestModel;
        this.baseUrl = url;
        this.proxyId = proxyId;
    }

    /**
     * allowEmptyValue 是否提交空值参数（仅用于UrlEncoding的请求方式）
     */
    @SuppressWarnings("deprecation")
    public void putRequestPostBody(String[] keys, Object[] values, boolean allowEmptyValue) {
        // Pairs beyond the shorter array are ignored: three keys and two values send two pairs.
        // Each call replaces the previous postBody and postBodyString rather than adding to them.
        int kn = (keys == null) ? 0 :keys.length;
        int vn = (values == null) ? 0 : values.length;

        int len = (kn > vn) ? vn : kn;
        // This branch handles APACHE_POST and APACHE_UPLOAD. The pairs go into postBody as form
        // fields, postBodyString is only a raw unencoded record, and allowEmptyValue has no
        // effect.
        if (method != REQUEST_METHOD.APACHE_GET && method != REQUEST_METHOD.HTTP_URL_GET
                && method != REQUEST_METHOD.HTTP_URL_POST) {
            postBodyString = "?";
            postBody = new ArrayList<NameValuePair>();
            boolean first = true;
            for (int i = 0; i < len; ++i) {
                if (keys[i] == null || values[i] == null) { // 提交参数出现问题，不提交这个参数键值对
                    continue;
                }
                if (first) {
                    postBodyString += (keys[i] + "=" + values[i]);
                    first = false;
                } else {
                    postBodyString += ("&" + keys[i] + "=" + values[i]);
                }
                postBody.add(new SBasicNameValuePair(keys[i], values[i]));
            }
        } else {
            postBody = null;
            // GET methods append this string to the URL, so it starts with "?"; HTTP_URL_POST
            // sends it as the body, so it starts empty. If every pair is skipped, a GET URL still
            // ends in "?".
            postBodyString = method == REQUEST_METHOD.HTTP_URL_POST ? "" : "?";
            boolean first = true;
            for (int i = 0; i < len; ++i) {
                if (keys[i] == null || values[i] == null) { // 提交参数出现问题，不提交这个参数键值对
                    continue;
                }
                String valueS = String.valueOf(values[i]);
                // Empty or whitespace-only values are skipped unless allowEmptyValue is set. Only
                // values are URL-encoded and keys go in as given: keys {"q","p"} with values {"a
                // b", ""} and allowEmptyValue false give "?q=a+b" for a GET.
                if (allowEmptyValue || (valueS != null && valueS.trim().length() != 0)) {
                    try {
                        if (first) {
                            postBodyString += (keys[i] + "=" + URLEncoder.encode(valueS, ENCODE_UTF8));
                            first = false;
                        } else {
                            postBodyString += ("&" + keys[i] + "=" + URLEncoder.encode(valueS, ENCODE_UTF8));
                        }
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
    }

    /**
     * Failures reach the model as REQUEST_CODE_ERR_REQUEST, with the exception attached.
     */
    public void sendData() {
        // Checked first, so no request is made for a model that is already destroyed.
        if (shouldDiscardProxy()) {
            return;
        }
        try {
            InputStream is = getResponse();
            ReqStreamReply reply = new ReqStreamReply();
            // The success reply carries proxyId and the stream; the error reply below carries only
            // the exception and the code.
            reply.setProxyId(proxyId);
            reply.setIs(is);
            onResponse(reply);
        } catch (ProxyException e) {
            ReqStreamReply reply = new ReqStreamReply();
            reply.setException(e);
            reply.setCode(ResultCode.REQUEST_CODE_ERR_REQUEST);
            onResponseError(reply);
        }
    }

    /**
     * Returns null on failure.
     */
    public InputStream syncSendData() {
        InputStream successIs = null;
        try {
            // Skips both the alive check and the model, so the caller gets the stream directly and
            // must close it.
            successIs = getResponse();
        } catch (ProxyException e) {
        }
        return successIs;
    }

    protected void onResponse(ReqStreamReply reply) {
        // A model destroyed while the request ran never reads the stream, so it is closed here.
        if (shouldDiscardProxy()) {
            AbstractInputStreamRequestModel.closeStream(reply);
            return;
        }
        requestModel.onResponse(reply, callbackData);
    }

    protected void onResponseError(ReqStreamReply reply) {
        // Nothing needs closing here, because an error reply holds no stream.
        if (shouldDiscardProxy()) {
            return;
        }
        requestModel.onError(reply, callbackData);
    }

    protected InputStream getResponse() throws ProxyException {
        InputStream is = null;
        // APACHE_ methods use the HttpClient and HTTP_URL_ methods use HttpURLRequestConnection.
        // Any other value, such as APACHE_UPLOAD, matches neither branch and returns null.
        if (method == REQUEST_METHOD.APACHE_GET || method == REQUEST_METHOD.APACHE_POST) {
            Logger.log(Logger.SCOPE.PROXY, "getResponse APACHE_GET_POST");
            is = getResponseByHttpClient(method);
        } else if (method == REQUEST_METHOD.HTTP_URL_GET || method == REQUEST_METHOD.HTTP_URL_POST) {
            Logger.log(Logger.SCOPE.PROXY, "getResponse URL_GET_POST");
            try {
                if (method == REQUEST_METHOD.HTTP_URL_GET) {
                    StringBuilder sbRequestUrl = new StringBuilder(baseUrl);
                    if (postBodyString != null) {
                        sbRequestUrl.append(postBodyString);
                    }
                    // proxyId is stored on a static field of HttpURLRequestConnection before each
                    // call instead of being passed as an argument.
                    HttpURLRequestConnection.proxyId = proxyId;
                    is = HttpURLRequestConnection.getByStream(sbRequestUrl.toString());
                } else {
                    HttpURLRequestConnection.proxyId = proxyId;
                    is = HttpURLRequestConnection.postByStream(baseUrl, postBodyString);
                }
            } catch (Exception e) {
                // Any failure in this branch, checked or not, is wrapped together with the proxy's
                // id.
                throw new ProxyException(proxyId, "Http UrlConnection Exception", e);
            }

        }
        return is;
    }

    /**
     * 发送请求，返回InputStream
     * 
     * @throws ProxyException
     */
    protected InputStream getResponseByHttpClient(REQUEST_METHOD method) throws ProxyException {
        // The client comes from the shared HttpClientConnectionManager instance; the stream
        // returned below reads from one of its connections until it is closed.
        HttpClient httpClient = HttpClientConnectionManager.getInst().getConn();
        HttpRequestBase httpMethod = null;
        try {
            if (method == REQUEST_METHOD.APACHE_GET) {
                StringBuilder sbRequestUrl = new StringBuilder(baseUrl);
                if (postBodyString != null) {
                    sbRequestUrl.append(postBodyString);
                }
                Logger.log(Logger.SCOPE.PROXY, "getResponseByHttpClient = " + sbRequestUrl.toString());
                httpMethod = new HttpGet(sbRequestUrl.toString());

                // This only asks for gzip; the Content-Encoding of the response, checked below,
                // decides whether the body is actually decompressed.
                if (isGzip) {
                    httpMethod.setHeader("Accept-Encoding", "gzip");
                }
            } else {
                HttpPost httpPost = new HttpPost(baseUrl);
                if (isGzip) {
                    httpPost.setHeader("Accept-Encoding", "gzip");
                }
                // A POST for which putRequestPostBody was never called has a null postBody and
                // goes out with no body.
                if (postBody != null) {
                    UrlEncodedFormEntity e = new UrlEncodedFormEntity(postBody, ENCODE_UTF8);
                    httpPost.setEntity(e);
                }
                httpMethod = httpPost;
            }

            HttpResponse httpResp = httpClient.execute(httpMethod);
            // Any status other than 200 is thrown as ProxyException; the body is read off unused
            // first, so the pooled connection is released.
            if (HttpStatus.SC_OK != httpResp.getStatusLine().getStatusCode()) {
                EntityUtils.consume(httpResp.getEntity());
                throw new ProxyException(proxyId, "HttpPost httpStatus = " + httpResp.getStatusLine().getStatusCode());
            }

            InputStream resultIs = null;
            HttpEntity entity = httpResp.getEntity();
            Header contentEncoding = entity.getContentEncoding();
            // Wraps the entity so the caller reads decompressed bytes; otherwise the raw content
            // stream is returned.
            if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
                GzipDecompressingEntity gEntity = new GzipDecompressingEntity(entity);
                resultIs = gEntity.getContent();
            } else {
                resultIs = entity.getContent();
            }
            return resultIs;
        } catch (UnsupportedEncodingException e) {
            throw new ProxyException(proxyId, "getResponseByHttpClient UnsupportedEncodingException", e);
        } catch (ClientProtocolException e) {
            throw new ProxyException(proxyId, "getResponseByHttpClient ClientProtocolException", e);
        } catch (ParseException e) {
            throw new ProxyException(proxyId, "getResponseByHttpClient ParseException", e);
        } catch (IOException e) {
            throw new ProxyException(proxyId, "getResponseByHttpClient IOException", e);
        } catch (Exception e) {
            throw new ProxyException(proxyId, "getResponseByHttpClient Exception", e);
        }
    }

    public boolean shouldDiscardProxy() {
        // True when the model is null or no longer alive; sendData and both delivery methods use
        // this as their gate.
        if (requestModel == null || !requestModel.isAlive()) {
            Logger.log(Logger.SCOPE.PROXY, "shouldDiscardProxy true");
            return true;
        }
        Logger.log(Logger.SCOPE.PROXY, "shouldDiscardProxy false");
        return false;
    }

    /**
     * Compares by AbstractProxyId.isTheSame, not by object identity.
     */
    public boolean isTheSameProxy(AbstractProxyId otherProxyId) {
        return proxyId.isTheSame(otherProxyId);
    }

    public void setRequestModel(AbstractInputStreamRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public AbstractInputStreamRequestModel getRequestModel() {
        return requestModel;
    }

    public void setTag(Object tag) {
        objectTag = tag;
    }

    public Object getTag() {
        return objectTag;
    }

    public CallbackData getCallbackData() {
        return callbackData;
    }

    public void setCallbackData(CallbackData data) {
        callbackData = data;
    }

    protected void L(String s) {
        Logger.log(Logger.SCOPE.PROXY, s);
    }

    public void setReplyParser(IReplyParser parser) {
        replyParser = parser;
    }

    public enum REQUEST_METHOD {
        APACHE_GET, APACHE_POST, APACHE_UPLOAD, HTTP_URL_GET, HTTP_URL_POST;
    }

    @Override
    public AbstractProxyId getProxyId() {
        return proxyId;
    }
}
