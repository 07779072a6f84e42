/*
 * Serves a slice of a byte array as a request body, described by an offset and a length and
 * labeled with a content type given by the caller.
 */
package com.teltetia.http.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayEntity implements IHttpEntity {

  private byte[] data;
  private int offset;
  private int length;
  private String contentType;

  public ByteArrayEntity(byte[] data) {
    // Uses the whole array and the form-urlencoded content type.
    this(data, "application/x-www-form-urlencoded");
  }

  public ByteArrayEntity(byte[] data, int off, int len, String contentType) {
    if (data == null) {
      throw new IllegalArgumentException("data may be not null");
    }
    // The off + len < 0 test catches int overflow; for example, off 10 with len Integer.MAX_VALUE
    // wraps to a negative sum and is rejected.
    if ((off < 0) || (off > data.length) || (len < 0)
        || ((off + len) < 0) || ((off + len) > data.length)) {
      throw new IndexOutOfBoundsException("offset: " + off + " len: " + len
          + " data.length: " + data.length);
    }
    // The array is stored as given, so later changes to it alter the body that is sent.
    this.data = data;
    this.offset = off;
    this.length = len;
    this.contentType = contentType;
  }

  public ByteArrayEntity(byte b[], String contentType)
      throws IllegalArgumentException {
    // b.length is read before the delegate's null check, so a null array throws
    // NullPointerException here rather than IllegalArgumentException.
    this(b, 0, b.length, contentType);
  }

  @Override
  public InputStream getContent() {
    return new ByteArrayInputStream(data, offset, length);
  }

  @Override
  public String getContentType() {
    return contentType;
  }

  @Override
  public void writeTo(OutputStream outstream) throws IOException {
    outstream.write(data, offset, length);
    outstream.flush();
  }

}
