/*
 * Holds one shared facade that forwards GET and POST calls to the IHttpClient created in init.
 * Until init runs, the request methods do nothing and never call the listener, and isWaiting and
 * destroy need init to have run first. init creates a three-thread pool and a DefaultHttpClient.
 * That client runs requests on the caller's thread, so requests forwarded here do not use the
 * pool. destroy stops that pool.
 */
package com.teltetia.http;

import com.teltetia.http.entity.IHttpEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
  private IHttpClient httpClient;
  private ExecutorService executor;

  private static HttpClient instance;

  /**
   * Creates the instance on the first call and returns that same instance on every later call.
   */
  public static HttpClient getInstance() {
    if (instance == null) {
      instance = new HttpClient();
    }
    return instance;
  }

  public void destroy() {
    // shutdownNow interrupts running tasks and drops any that are still queued.
    executor.shutdownNow();
  }

  public void get(String url, IHttpClientListener listener) {
    if (httpClient != null) {
      httpClient.get(url, listener);
    }
  }

  public void get(String url, Map<String, String> params,
      IHttpClientListener listener) {
    if (httpClient != null) {
      httpClient.get(url, params, listener);
    }
  }

  public void init() {
    executor = Executors.newFixedThreadPool(3);
    httpClient = new DefaultHttpClient();
  }

  public boolean isWaiting() {
    return httpClient.isWaiting();
  }

  public void post(String url, IHttpClientListener listener) {
    if (httpClient != null) {
      httpClient.post(url, listener);
    }
  }

  public void post(String url, IHttpEntity params,
      IHttpClientListener listener) {
    if (httpClient != null) {
      httpClient.post(url, params, listener);
    }
  }

  public void post(String url, Map<String, String> params,
      IHttpClientListener listener) {
    if (httpClient != null) {
      httpClient.post(url, params, listener);
    }
  }

}
