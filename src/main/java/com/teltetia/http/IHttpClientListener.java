/*
 * Receives a request's outcome: the response text or saved file path on success, or a bare failure
 * notice.
 */
package com.teltetia.http;

public interface IHttpClientListener {

  void onFail();

  void onSuccess(String result);

}
