/*
 * Performs blocking HTTP GET and POST requests through HttpURLConnection, either reading the whole
 * body into a String or handing back the open response InputStream. I/O failures at each step (bad
 * URL, open, connect, write, read) are wrapped in ProxyException tagged with the shared static
 * proxyId. GET paths open through openUrlConnection and probe with checkURLConnection, reopening
 * up to two more times while the content length is unknown. POST paths configure their own
 * connection and write the content before reading. The String methods release the reader, stream
 * and connection in finally, while the stream methods leave the connection open for the caller.
 */
package com.tornerex.lib.http;

import static com.tornerex.lib.http.config.ConfigHttp.HTTPURLCONNECTION_CONNECT_TIME_OUT;
import static com.tornerex.lib.http.config.ConfigHttp.HTTPURLCONNECTION_READ_TIME_OUT;

import android.os.Build;

import com.tornerex.lib.http.exception.ProxyException;
import com.tornerex.lib.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class HttpURLRequestConnection {

	/**
	 * Static and shared by every call and thread; it is only read here, to tag each
	 * ProxyException, and is null unless code in this package assigns it.
	 */
	static AbstractProxyId proxyId;

	/**
	 * Returns an unconnected connection; the connect and read timeouts from ConfigHttp are both
	 * 30000 ms.
	 */
	protected static HttpURLConnection openUrlConnection(URL url)
			throws IOException {
		HttpURLConnection conn = null;
		conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(HTTPURLCONNECTION_CONNECT_TIME_OUT);
		conn.setReadTimeout(HTTPURLCONNECTION_READ_TIME_OUT);
		// Keep-Alive is only requested from Froyo on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			conn.setRequestProperty("Connection", "Keep-Alive");
		}
		return conn;
	}

	/**
	 * Reading a header makes the connection send the request and receive the response headers, so
	 * this probe is the actual network round trip; -1 means the length header is absent or
	 * unparseable, as with a chunked response.
	 */
	protected static boolean checkURLConnection(HttpURLConnection conn) {
		return conn.getContentLength() != -1;
	}

	public static String get(String url) throws ProxyException {

		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException err) {
			throw new ProxyException(proxyId, "create URL error", err);
		}

		HttpURLConnection conn;
		try {
			conn = openUrlConnection(u);
			// Each retry disconnects the previous connection first; the third connection is not
			// checked, so a response with no length is still read.
			if (!checkURLConnection(conn)) {// 内容长度未知时最多重连两次
				Logger.log(Logger.SCOPE.PROXY,
						"url get conn length ==-1 + first time url:" + u);
				conn.disconnect();
				conn = openUrlConnection(u);
				if (!checkURLConnection(conn)) {
					Logger.log(Logger.SCOPE.PROXY,
							"url get conn length ==-1 + second time");
					conn.disconnect();
					conn = openUrlConnection(u);
				}
			}
		} catch (IOException err) {
			throw new ProxyException(proxyId, "openConnection error", err);
		}

		InputStream is;
		try {
			is = conn.getInputStream();
			Logger.log(Logger.SCOPE.PROXY,
					"HTTPURLCONNECTION Response code = " + conn.getResponseCode());
		} catch (IOException err) {
			// HttpURLConnection throws from getInputStream for status 400 and above, so the error
			// body is closed unread and the connection dropped before rethrowing.
			InputStream errorStream = conn.getErrorStream();
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}
			conn.disconnect();
			throw new ProxyException(proxyId, "getInputStream error", err);
		}

		// InputStreamReader uses the platform default charset, and readLine strips line
		// terminators, so a body of "a\nb" is returned as "ab".
		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		StringBuffer strBuffer = new StringBuffer();
		try {
			String aLine = null;
			while ((aLine = br.readLine()) != null) {
				strBuffer.append(aLine);
			}
		} catch (IOException err) {
			InputStream errorStream = conn.getErrorStream();
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}
			throw new ProxyException(proxyId, "BufferedReader readLine error",
					err);
		} finally {
			// Runs on success and after the readLine failure alike, so the reader, stream and
			// connection are always released.
			try {
				br.close();
			} catch (IOException e) {

			}
			try {
				is.close();
			} catch (IOException e) {

			}
			conn.disconnect();
		}

		return strBuffer.toString();
	}

	public static String post(String url, String content) throws ProxyException {

		// Rejected before any network work; an empty string is allowed and sends an empty body.
		if (content == null) {
			throw new ProxyException(proxyId, "content is null");
		}

		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException err) {
			throw new ProxyException(proxyId, "create URL error", err);
		}

		HttpURLConnection conn;
		try {
			// ProtocolException is a subclass of IOException, so it must be caught first to keep
			// its own message.
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("POST");
		} catch (ProtocolException err) {
			throw new ProxyException(proxyId,
					"setRequestMethod(POST) error", err);
		} catch (IOException err) {
			throw new ProxyException(proxyId, "openConnection error", err);
		}

		conn.setConnectTimeout(HTTPURLCONNECTION_CONNECT_TIME_OUT);
		conn.setReadTimeout(HTTPURLCONNECTION_READ_TIME_OUT);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		// setDoOutput(true) is needed before getOutputStream is called, or the request cannot
		// carry a body.
		conn.setDoOutput(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			conn.setRequestProperty("Connection", "Keep-Alive");
		}

		try {
			// All the setters above must run before connect, because changing them on a connected
			// HttpURLConnection throws IllegalStateException.
			conn.connect();
		} catch (IOException err) {
			throw new ProxyException(proxyId,
					"HttpURLConnection connect error", err);
		}

		OutputStream os;
		try {
			os = conn.getOutputStream();
		} catch (IOException err) {
			throw new ProxyException(proxyId, "getOutputStream error", err);
		}

		try {
			// getBytes encodes with the platform default charset; close is repeated in the catch
			// so the stream is released if write or flush fails.
			os.write(content.getBytes());
			os.flush();
			os.close();
		} catch (IOException err) {
			try {
				os.close();
			} catch (IOException e) {
			}
			conn.disconnect();
			throw new ProxyException(proxyId,
					"outputStream write or flush error", err);
		}

		InputStream is;
		try {
			is = conn.getInputStream();
		} catch (IOException err) {
			InputStream errorStream = conn.getErrorStream();
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}
			conn.disconnect();
			throw new ProxyException(proxyId, "getInputStream error", err);
		}

		BufferedReader br = new BufferedReader(new InputStreamReader(is));

		StringBuffer strBuffer = new StringBuffer();
		try {
			String aLine = null;
			while ((aLine = br.readLine()) != null) {
				strBuffer.append(aLine);
			}
		} catch (IOException err) {
			throw new ProxyException(proxyId, "BufferedReader readLine error",
					err);
		} finally {
			// Unlike get, the error stream is also closed here on every path; after a successful
			// response getErrorStream returns null, so this is skipped.
			InputStream errorStream = conn.getErrorStream();
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}
			try {
				br.close();
			} catch (IOException e) {

			}
			try {
				is.close();
			} catch (IOException e) {

			}
			conn.disconnect();
		}

		return strBuffer.toString();
	}

	public static InputStream getByStream(String url) throws ProxyException {

		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException err) {
			throw new ProxyException(proxyId, "create URL error", err);
		}

		HttpURLConnection conn;
		try {
			conn = openUrlConnection(u);
			if (!checkURLConnection(conn)) {// 内容长度未知时最多重连两次
				Logger.log(Logger.SCOPE.PROXY,
						"url get conn length ==-1 + first time url:" + u);
				conn.disconnect();
				conn = openUrlConnection(u);
				if (!checkURLConnection(conn)) {
					Logger.log(Logger.SCOPE.PROXY,
							"url get conn length ==-1 + second time");
					conn.disconnect();
					conn = openUrlConnection(u);
				}
			}
		} catch (IOException err) {
			throw new ProxyException(proxyId, "openConnection error", err);
		}

		try {
			// The caller owns the returned stream and must close it; the connection object is not
			// returned, so closing the stream is the only release.
			InputStream is = conn.getInputStream();
			Logger.log(Logger.SCOPE.PROXY,
					"HTTPURLCONNECTION Response code = " + conn.getResponseCode());
			return is;
		} catch (IOException err) {
			InputStream errorStream = conn.getErrorStream();
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}
			conn.disconnect();
			throw new ProxyException(proxyId, "getInputStream error", err);
		}
	}

	public static InputStream postByStream(String url, String content)
			throws ProxyException {

		if (content == null) {
			throw new ProxyException(proxyId, "content is null");
		}

		URL u;
		try {
			u = new URL(url);
		} catch (MalformedURLException err) {
			throw new ProxyException(proxyId, "create URL error", err);
		}

		HttpURLConnection conn;
		try {
			conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("POST");
		} catch (ProtocolException err) {
			throw new ProxyException(proxyId,
					"setRequestMethod(POST) error", err);
		} catch (IOException err) {
			throw new ProxyException(proxyId, "openConnection error", err);
		}

		conn.setConnectTimeout(HTTPURLCONNECTION_CONNECT_TIME_OUT);
		conn.setReadTimeout(HTTPURLCONNECTION_READ_TIME_OUT);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			conn.setRequestProperty("Connection", "Keep-Alive");
		}

		try {
			conn.connect();
		} catch (IOException err) {
			throw new ProxyException(proxyId,
					"HttpURLConnection connect error", err);
		}

		OutputStream os;
		try {
			os = conn.getOutputStream();
		} catch (IOException err) {
			throw new ProxyException(proxyId, "getOutputStream error", err);
		}

		try {
			os.write(content.getBytes());
			os.flush();
			os.close();
		} catch (IOException err) {
			try {
				os.close();
			} catch (IOException e) {
			}
			conn.disconnect();
			throw new ProxyException(proxyId,
					"outputStream write or flush error", err);
		}

		try {
			// As in getByStream, the caller must close the returned stream; on failure the error
			// body is closed and the connection dropped.
			return conn.getInputStream();
		} catch (IOException err) {
			InputStream errorStream = conn.getErrorStream();
			if (errorStream != null) {
				try {
					errorStream.close();
				} catch (IOException e) {
				}
			}
			conn.disconnect();
			throw new ProxyException(proxyId, "getInputStream error", err);
		}
	}
}
