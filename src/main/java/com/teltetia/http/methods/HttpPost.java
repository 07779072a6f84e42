/*
 * Sends a POST to a URL, optionally with a body taken from an IHttpEntity, and returns the
 * response text for status 200 or null otherwise. A parameter map becomes a form-encoded body at
 * construction. If that encoding fails, the entity stays null and the request goes out without a
 * body. The SSL setup, 30-second timeouts and error handling follow the same pattern as HttpGet.
 */
package com.teltetia.http.methods;

import android.util.Log;

import com.teltetia.http.entity.IHttpEntity;
import com.teltetia.http.entity.UrlEncodedFormEntity;
import com.teltetia.http.utils.HttpUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpPost {

  private String url;
  private IHttpEntity entity;

  public HttpPost(String url) {
    this.url = url;
    this.entity = null;
  }

  public HttpPost(String url, IHttpEntity entity) {
    this.url = url;
    this.entity = entity;
  }

  public HttpPost(String url, Map<String, String> params) {
    this.url = url;
    // A null map leaves entity null, which gives an empty body sent with the form content type.
    if (params != null) {
      try {
        this.entity = new UrlEncodedFormEntity(params);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public String execute() {
    String result = null;
    HttpURLConnection conn = null;
    try {
      if (url.startsWith("https")) {
        HttpUtils.appendDefaultSSLConfig();
      }
      conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setDoInput(true);
      // Output must be enabled before getOutputStream can be used to write the body.
      conn.setDoOutput(true);
      conn.setUseCaches(false);
      conn.setRequestMethod("POST");
      conn.setConnectTimeout(30000);
      conn.setReadTimeout(30000);
      // Without an entity the header still declares form encoding, which matches a form with no
      // fields.
      conn.setRequestProperty("Content-Type",
          (entity == null) ? "application/x-www-form-urlencoded" : entity.getContentType());

      Log.d("HttpPost", "post url:" + url);
      if (entity != null) {
        // Uses the entity's toString: StringEntity and its form subclass print their text, while
        // ByteArrayEntity prints Object's default form.
        Log.d("HttpPost", "post params:" + entity.toString());
        entity.writeTo(conn.getOutputStream());
      }
      // getInputStream throws for statuses of 400 and above, so those responses reach the catch
      // block with a null result rather than the else branch.
      InputStream in = conn.getInputStream();
      if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
        result = HttpUtils.parseHttpResponse(in);
      } else {
        Log.e("HttpPost", "post connection failed. code:" + conn.getResponseCode() + ";url:" + url);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    Log.d("HttpPost", "http post result:" + result);
    return result;
  }

}
