/*
 * Encodes a string once, at construction, into bytes of a given charset. It serves those bytes as
 * a request body whose Content-Type names both the MIME type and the charset.
 */
package com.teltetia.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class StringEntity implements IHttpEntity {

  private byte[] content;
  private String contentType;

  public StringEntity(final String content) throws UnsupportedEncodingException {
    this(content, "UTF-8");
  }

  public StringEntity(final String content, final String charset)
      throws UnsupportedEncodingException {
    // For example, ("a", "UTF-8") gives the content type "text/plain; charset=UTF-8".
    this(content, "text/plain", charset);
  }

  public StringEntity(String content, String mimeType, String charset)
      throws UnsupportedEncodingException {
    if (content == null) {
      throw new IllegalArgumentException("content may not be null");
    }
    // An unknown charset name makes getBytes throw UnsupportedEncodingException, which this
    // constructor passes on to the caller.
    this.content = content.getBytes(charset);
    this.contentType = (mimeType != null ? mimeType : "text/plain")
        + "; charset="
        + (charset != null ? charset : "UTF-8");
  }

  @Override
  public InputStream getContent() {
    return new ByteArrayInputStream(this.content);
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public String toString() {
    try {
      // Decodes as UTF-8 whatever charset encoded the bytes; HttpPost uses this text only for
      // logging.
      return new String(content, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException {
    outstream.write(content);
    outstream.flush();
  }

}
