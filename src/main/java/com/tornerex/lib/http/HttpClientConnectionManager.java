/*
 * Holds two pooled Apache connection managers. Both use HTTP/1.1, the same total and per-route
 * limits, the same pool-wait and connect timeouts, and plain sockets on 80 plus TLS on 443. They
 * differ only in the socket read timeout: the second uses the upload read timeout. getConn and
 * getConnForUpload each wrap one of them in a new DefaultHttpClient with a retry handler, and
 * destroy shuts both pools down.
 */
package com.tornerex.lib.http;

import static com.tornerex.lib.http.config.ConfigHttp.APACHE_CONNECT_TIMEOUT;
import static com.tornerex.lib.http.config.ConfigHttp.APACHE_MAX_ROUTE_CONNETIONS;
import static com.tornerex.lib.http.config.ConfigHttp.APACHE_MAX_TOTAL_CONNETIONS;
import static com.tornerex.lib.http.config.ConfigHttp.APACHE_READ_TIMEOUT;
import static com.tornerex.lib.http.config.ConfigHttp.APACHE_READ_TIMEOUT_FOR_UPLOAD;
import static com.tornerex.lib.http.config.ConfigHttp.APACHE_RETRY_COUNT;
import static com.tornerex.lib.http.config.ConfigHttp.APACHE_WAIT_TIMEOUT;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds the shared pooled connection managers. getInst is synchronized, so two threads calling it
 * at the same time get the same instance.
 */
public class HttpClientConnectionManager
{
    protected HttpParams httpParams;
    protected ClientConnectionManager connectionManager;
    protected HttpParams httpParamsForUpload;
    protected ClientConnectionManager connectionManagerForUpload;
    /**
     * Created lazily on the first getInst call; destroy() does not reset it.
     */
    protected static HttpClientConnectionManager inst = null;
    
    public static synchronized HttpClientConnectionManager getInst()
    {
        if (null == inst)
        {
            inst = new HttpClientConnectionManager();
        }
        return inst;
    }
    
    public HttpClientConnectionManager()
    {
        init();
    }
    
    protected void init()
    {
        // Each pool gets its own params object, so changing one does not affect the other.
        httpParams = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
        ConnManagerParams.setMaxTotalConnections(httpParams, APACHE_MAX_TOTAL_CONNETIONS);
        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(APACHE_MAX_ROUTE_CONNETIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
        // Sets how long a request waits for a free pooled connection once the total or per-route
        // limit is reached.
        ConnManagerParams.setTimeout(httpParams, APACHE_WAIT_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(httpParams, APACHE_CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, APACHE_READ_TIMEOUT);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
        // ThreadSafeClientConnManager lets many DefaultHttpClient instances from getConn share
        // these pooled connections across threads.
        connectionManager = new ThreadSafeClientConnManager(httpParams, registry);
        
        httpParamsForUpload = new BasicHttpParams();
        HttpProtocolParams.setVersion(httpParamsForUpload, HttpVersion.HTTP_1_1);
        ConnManagerParams.setMaxTotalConnections(httpParamsForUpload, APACHE_MAX_TOTAL_CONNETIONS);
        ConnPerRouteBean paramsForUpload = new ConnPerRouteBean(APACHE_MAX_ROUTE_CONNETIONS);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParamsForUpload, paramsForUpload);
        ConnManagerParams.setTimeout(httpParamsForUpload, APACHE_WAIT_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(httpParamsForUpload, APACHE_CONNECT_TIMEOUT);
        // This read timeout is the only setting that differs from the general pool.
        HttpConnectionParams.setSoTimeout(httpParamsForUpload, APACHE_READ_TIMEOUT_FOR_UPLOAD);

        SchemeRegistry registryForUpload = new SchemeRegistry();
        registryForUpload.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registryForUpload.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connectionManagerForUpload = new ThreadSafeClientConnManager(httpParamsForUpload, registryForUpload);
    }
    
    /**
     * Shuts both pools down and nulls the params and managers; getConn and getConnForUpload then
     * build clients on the cleared fields.
     */
    public void destroy()
    {
        httpParams = null;
        httpParamsForUpload = null;
        if (null != connectionManager)
        {
            connectionManager.shutdown();
            connectionManager = null;
        }
        if (null != connectionManagerForUpload)
        {
            connectionManagerForUpload.shutdown();
            connectionManagerForUpload = null;
        }
    }
    
    public HttpClient getConnForUpload()
    {
        DefaultHttpClient httpClt = new DefaultHttpClient(connectionManagerForUpload, httpParamsForUpload);
        // Retries up to APACHE_RETRY_COUNT times; passing true also allows retrying requests that
        // were already fully sent.
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(APACHE_RETRY_COUNT, true);
        httpClt.setHttpRequestRetryHandler(retryHandler);
        return httpClt;
    }
    
    /**
     * Builds a new client on every call; the clients are cheap because connections come from the
     * shared general pool.
     */
    public HttpClient getConn()
    {
        DefaultHttpClient httpClt = new DefaultHttpClient(connectionManager, httpParams);
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(APACHE_RETRY_COUNT, true);
        httpClt.setHttpRequestRetryHandler(retryHandler);
        return httpClt;
    }
    


 
}
