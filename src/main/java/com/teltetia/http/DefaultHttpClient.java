/*
 * Performs each request synchronously on the calling thread and delivers the result to the
 * listener before the method returns. Every method builds an HttpGet or HttpPost and executes it.
 * It then calls onSuccess with a non-null result or onFail when the request produced null. With a
 * null listener the result is dropped.
 */
package com.teltetia.http;

import com.teltetia.http.entity.IHttpEntity;
import com.teltetia.http.methods.HttpGet;
import com.teltetia.http.methods.HttpPost;

import java.util.Map;

public class DefaultHttpClient implements IHttpClient {

	@Override
	public void get(String url, IHttpClientListener listener) {
		String result = new HttpGet(url).execute();
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public void get(String url, Map<String, String> params,
		IHttpClientListener listener) {
		String result = new HttpGet(url, params).execute();
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public boolean isWaiting() {
		// False because each request has already finished by the time the caller can ask.
		return false;
	}

	@Override
	public void post(String url, IHttpClientListener listener) {
		String result = new HttpPost(url).execute();
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public void post(String url, IHttpEntity params,
		IHttpClientListener listener) {
		String result = new HttpPost(url, params).execute();
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

	@Override
	public void post(String url, Map<String, String> params,
		IHttpClientListener listener) {
		String result = new HttpPost(url, params).execute();
		if (listener != null) {
			if (result != null) {
				listener.onSuccess(result);
			} else {
				listener.onFail();
			}
		}
	}

}
