/*
 * Runs each HTTP request or file download on the supplied executor and reports the outcome through
 * a listener instead of returning it. Every public method sets a shared waiting flag before it
 * submits a task. The task clears the flag once the request has returned, then calls onSuccess
 * with a non-null result or onFail with a null one. Requests are built and executed by HttpGet and
 * HttpPost, which turn their own failures into a null result. All requests share the single flag,
 * so isWaiting reports whichever request last set or cleared it.
 */
package com.teltetia.http;

import com.teltetia.http.entity.IHttpEntity;
import com.teltetia.http.methods.HttpGet;
import com.teltetia.http.methods.HttpPost;

import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AsyncHttpClient implements IHttpClient {

  /**
   * Volatile so that a value written by a worker thread is visible to callers of isWaiting on
   * other threads.
   */
  private volatile boolean isWaiting;
  /**
   * Supplied by the caller; this class neither creates nor shuts it down.
   */
  private ExecutorService executor;

  public AsyncHttpClient(ExecutorService executor) {
    this.executor = executor;
  }

  /**
   * On success the listener receives savePath itself, because HttpGet.execute(String) returns the
   * local path rather than the response body.
   */
  public void downLoadFile(final String url, final String savePath,
      final IHttpClientListener listener) {
    // Set before submission, so isWaiting is already true when this method returns, even if the
    // task has not started yet.
    this.isWaiting = true;
    executor.execute(new Runnable() {

      @Override
      public void run() {
        String result = new HttpGet(url).execute(savePath);
        // Cleared before the listener runs, so a callback that checks isWaiting sees false.
        isWaiting = false;
        if (listener != null) {
          if (result != null) {
            listener.onSuccess(result);
          } else {
            listener.onFail();
          }
        }
      }
    });
  }

  @Override
  public void get(final String url, final IHttpClientListener listener) {
    this.isWaiting = true;
    executor.execute(new Runnable() {

      @Override
      public void run() {
        String result = new HttpGet(url).execute();
        isWaiting = false;
        if (listener != null) {
          if (result != null) {
            listener.onSuccess(result);
          } else {
            listener.onFail();
          }
        }
      }
    });
  }

  @Override
  public void get(final String url, final Map<String, String> params,
      final IHttpClientListener listener) {
    this.isWaiting = true;
    executor.execute(new Runnable() {

      @Override
      public void run() {
        // Only this variant catches exceptions, so one thrown by the listener is printed here
        // instead of propagating to the executor thread.
        try {
          String result = new HttpGet(url, params).execute();
          isWaiting = false;
          if (listener != null) {
            if (result != null) {
              listener.onSuccess(result);
            } else {
              listener.onFail();
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  @Override
  public boolean isWaiting() {
    return isWaiting;
  }

  @Override
  public void post(final String url, final IHttpClientListener listener) {
    this.isWaiting = true;
    executor.execute(new Runnable() {

      @Override
      public void run() {
        String result = new HttpPost(url).execute();
        isWaiting = false;
        if (listener != null) {
          if (result != null) {
            listener.onSuccess(result);
          } else {
            listener.onFail();
          }
        }
      }
    });
  }

  @Override
  public void post(final String url, final IHttpEntity params,
      final IHttpClientListener listener) {
    this.isWaiting = true;
    executor.execute(new Runnable() {

      @Override
      public void run() {
        // A null entity makes HttpPost send the request without a body.
        String result = new HttpPost(url, params).execute();
        isWaiting = false;
        if (listener != null) {
          if (result != null) {
            listener.onSuccess(result);
          } else {
            listener.onFail();
          }
        }
      }
    });
  }

  @Override
  public void post(final String url, final Map<String, String> params,
      final IHttpClientListener listener) {
    this.isWaiting = true;
    executor.execute(new Runnable() {

      @Override
      public void run() {
        // HttpPost form-encodes the map into the body; a null map gives a POST with no body.
        String result = new HttpPost(url, params).execute();
        isWaiting = false;
        if (listener != null) {
          if (result != null) {
            listener.onSuccess(result);
          } else {
            listener.onFail();
          }
        }
      }
    });
  }

}
