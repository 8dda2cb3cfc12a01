/*
 * Timeouts are in milliseconds, built from SEC as 1000, so 20*SEC is 20000 ms; the file also sets
 * retry, connection-pool and queue-size limits. HttpURLRequestConnection reads only the two
 * HTTPURLCONNECTION values.
 */
package com.tornerex.lib.http.config;

public class ConfigHttp {

	private static final int SEC = 1000;

	public static final int APACHE_RETRY_COUNT = 3;
	public static final int APACHE_CONNECT_TIMEOUT = 20*SEC;
	public static final int APACHE_READ_TIMEOUT = 30*SEC;
	public static final int APACHE_READ_TIMEOUT_FOR_UPLOAD = 60*SEC;
	public static final int APACHE_WAIT_TIMEOUT = 25*SEC;
	public static final int APACHE_MAX_TOTAL_CONNETIONS = 5;
	public static final int APACHE_MAX_ROUTE_CONNETIONS = 3;

	public static final int HTTPURLCONNECTION_CONNECT_TIME_OUT = 30*SEC;
	public static final int HTTPURLCONNECTION_READ_TIME_OUT = 30*SEC;

	public static final int REQ_DEFAULT_MUTIPLEPOOL_SIZE = 2;
	public static final int REQ_DEFAULT_SINGLEPOOL_SIZE = 1;
	public static final int REQ_WARNING_TASK_QUEUE_SIZE = 20;

}
