/*
 * Form-encodes a map of parameters with HttpUtils.format and uses the result as a StringEntity
 * body labeled application/x-www-form-urlencoded, in the given charset or UTF-8 by default.
 */
package com.teltetia.http.entity;

import com.teltetia.http.utils.HttpUtils;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class UrlEncodedFormEntity extends StringEntity {

  public UrlEncodedFormEntity(final Map<String, String> params)
      throws UnsupportedEncodingException {
    this(params, "UTF-8");
  }

  public UrlEncodedFormEntity(final Map<String, String> params,
      final String charset) throws UnsupportedEncodingException {
    super(HttpUtils.format(params, charset),
          "application/x-www-form-urlencoded", charset);
  }

}
