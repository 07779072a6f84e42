package com.teltetia.http.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtils {

  /**
   * Joins params as "a=1&b=2", keys and values URL-encoded in charset; null for a null or empty
   * map.
   */
  public static String format(Map<String, String> params, String charset)
      throws UnsupportedEncodingException {
    if (params == null || params.isEmpty()) {
      return null;
    }
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> entry : params.entrySet()) {
      if (sb.length() > 0) {
        sb.append('&');
      }
      sb.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
          .append(URLEncoder.encode(entry.getValue(), charset));
    }
    return sb.toString();
  }

  /** Reads the whole body as UTF-8 text. */
  public static String parseHttpResponse(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) != -1) {
      out.write(buffer, 0, n);
    }
    in.close();
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  /**
   * Sets the default socket factory of HTTPS connections from a TLS context that trusts the
   * platform's own store and nothing more.
   */
  public static void appendDefaultSSLConfig() throws GeneralSecurityException {
    SSLContext context = SSLContext.getInstance("TLS");
    context.init(null, null, null);
    HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
  }
}
