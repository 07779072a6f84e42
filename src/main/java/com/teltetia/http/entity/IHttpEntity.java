/*
 * Abstracts a request body that can be read as a stream, labeled with a Content-Type, or written
 * straight to an output stream.
 */
package com.teltetia.http.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IHttpEntity {

  public InputStream getContent();

  public String getContentType();

  public void writeTo(OutputStream outstream) throws IOException;

}
