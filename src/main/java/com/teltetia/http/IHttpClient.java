/*
 * Declares GET and POST requests whose outcomes go to an IHttpClientListener instead of being
 * returned, plus a query for whether a request is pending; implementations may run synchronously
 * or on an executor.
 */
package com.teltetia.http;

import com.teltetia.http.entity.IHttpEntity;

import java.util.Map;

public interface IHttpClient {

  void get(String url, IHttpClientListener listener);

  void get(String url, Map<String, String> params,
      IHttpClientListener listener);

  boolean isWaiting();

  void post(String url, IHttpClientListener listener);

  void post(String url, IHttpEntity params, IHttpClientListener listener);

  void post(String url, Map<String, String> params,
      IHttpClientListener listener);
}
