/*
 * Performs a GET with optional query parameters and returns the response text or, for downloads,
 * the path of the saved file. Both execute methods append the encoded parameters to the URL and
 * apply HttpUtils' default SSL setup for https addresses. They open a connection with 30-second
 * connect and read timeouts and accept only status 200. Each error is logged or printed and yields
 * null, so null is the caller's only failure signal.
 */
package com.teltetia.http.methods;

import android.util.Log;

import com.teltetia.Utils.FileUtils;
import com.teltetia.http.utils.HttpUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpGet {

	private String url;
	private Map<String, String> params;

	public HttpGet(String url) {
		this.url = url;
		this.params = null;
	}

	public HttpGet(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public String execute() {
		String result = null;
		HttpURLConnection conn = null;
		try {
			String paramString = HttpUtils.format(params, "UTF-8");
			String fullUrl = url;
			// Joins the parameters onto any existing query: "a?x=1" and "a?x=1&" both become
			// "a?x=1&p", and "a" becomes "a?p".
			if (paramString != null) {
				if (fullUrl.contains("?")) {
					if (!fullUrl.endsWith("&")) {
						fullUrl += "&";
					}
					fullUrl += paramString;
				} else {
					fullUrl += "?" + paramString;
				}
			}
			Log.d("HttpGet", "the fullUrl is " + fullUrl);
			// Matches by prefix, so only URLs that begin with "https" get the SSL setup.
			if (fullUrl.startsWith("https")) {
				HttpUtils.appendDefaultSSLConfig();
			}
			conn = (HttpURLConnection) new URL(fullUrl).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// HttpURLConnection.getInputStream throws for statuses of 400 and above, so those
			// responses end in the catch block with a null result rather than in the else branch.
			InputStream in = conn.getInputStream();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				result = HttpUtils.parseHttpResponse(in);
			} else {
				// Logs the url as given, without the appended parameters.
				Log.e("HttpGet", "get connection failed. code:" + conn.getResponseCode() + ";url:" + url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.d("HttpGet", "http get result:" + result);
		return result;
	}

	public String execute(String localPath) {
		String result = null;
		HttpURLConnection conn = null;
		URL fullUrl = null;
		try {
			String paramString = HttpUtils.format(params, "UTF-8");
			String urlString = url;
			if (paramString != null) {
				if (urlString.contains("?")) {
					if (!urlString.endsWith("&")) {
						urlString += "&";
					}
					urlString += paramString;
				} else {
					urlString += "?" + paramString;
				}
			}
			if (urlString.startsWith("https")) {
				HttpUtils.appendDefaultSSLConfig();
			}
			fullUrl = new URL(urlString);
			conn = (HttpURLConnection) fullUrl.openConnection();
			// Asks for the connection to be closed after this response instead of being kept for
			// reuse.
			conn.setRequestProperty("Connection", "close");
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// Download to a temporary file first, then rename it to the target path
				boolean isWriteSuccess = FileUtils.saveFile(in, localPath + "-downloading");
				// A failed write leaves the result null and skips the rename.
				if (isWriteSuccess) {
					if (!FileUtils.changeFileName(localPath + "-downloading", localPath)) {
						Log.e("HttpGet", "rename failed. url:" + url);
					} else {
						// On success the caller gets localPath back, not the response body.
						result = localPath;
					}
				} else {
					Log.e("HttpGet", "write failed. url:" + url);
				}
			} else {
				Log.e("HttpGet", "get connection failed. code:" + conn.getResponseCode() + ";url:" + url);
			}
			// Not reached when an earlier step throws.
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		Log.d("HttpGet", "http get result:" + result + "  fullUrl:"+ fullUrl);
		return result;
	}
}
