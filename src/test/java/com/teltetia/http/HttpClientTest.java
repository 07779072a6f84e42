/*
 * Tests the HTTP clients against a local server. /echo answers with the method, raw query,
 * Content-Type and body it received, so each expected string shows how a call built its request.
 * /missing answers 404, and /slow holds its reply until the test counts down release. Answers
 * reach a queue through the listener, and next waits for each in turn.
 */
package com.teltetia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.teltetia.http.entity.ByteArrayEntity;
import com.teltetia.http.entity.StringEntity;
import com.teltetia.http.entity.UrlEncodedFormEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private HttpServer server;
  private String base;
  /**
   * Holds /slow open; the test counts it down only after seeing that the download is still
   * waiting.
   */
  private final CountDownLatch release = new CountDownLatch(1);
  /**
   * onSuccess adds the result and onFail adds "FAIL", so both outcomes are read the same way.
   */
  private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
  private final IHttpClientListener listener = new IHttpClientListener() {
    public void onFail() {
      results.add("FAIL");
    }

    public void onSuccess(String result) {
      results.add(result);
    }
  };

  @Before
  public void setUp() throws IOException {
    // Binds to a free port on loopback; base records the port that was chosen.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Answers with what it saw: method, query, Content-Type and body.
    server.createContext("/echo", exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // getRawQuery keeps the percent-encoding and is null when there is no query, and a missing
      // header prints as "null".
      reply(exchange, 200, exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery()
          + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
    });
    server.createContext("/missing", exchange -> reply(exchange, 404, "no"));
    server.createContext("/slow", exchange -> {
      try {
        // Waits at most ten seconds, so a test that never releases still lets the server thread
        // reply.
        release.await(10, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      reply(exchange, 200, "file body");
    });
    server.start();
    base = "http://127.0.0.1:" + server.getAddress().getPort();
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  private static void reply(HttpExchange exchange, int code, String text) throws IOException {
    byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private String next() throws InterruptedException {
    // Returns null after ten seconds without an answer, which fails the equality check instead of
    // blocking forever.
    return results.poll(10, TimeUnit.SECONDS);
  }

  @Test
  public void httpClientSendsQueriesAndBodies() throws Exception {
    HttpClient client = HttpClient.getInstance();
    client.init();
    Map<String, String> params = new LinkedHashMap<>();
    params.put("name", "a b");
    // LinkedHashMap keeps name before city, so the expected query string has a fixed order.
    params.put("city", "名");

    client.get(base + "/echo", listener);
    // Without params there is no query, no Content-Type and an empty body.
    assertEquals("GET null null ", next());
    client.get(base + "/echo", params, listener);
    // The space becomes "+" and the character becomes its three UTF-8 bytes, %E5%90%8D.
    assertEquals("GET name=a+b&city=%E5%90%8D null ", next());
    client.get(base + "/echo?page=2", Collections.singletonMap("n", "1"), listener);
    // Params are joined with "&" to a query already in the URL.
    assertEquals("GET page=2&n=1 null ", next());

    client.post(base + "/echo", listener);
    // A POST without params still sends the form Content-Type, without a charset, and an empty
    // body.
    assertEquals("POST null application/x-www-form-urlencoded ", next());
    client.post(base + "/echo", params, listener);
    assertEquals("POST null application/x-www-form-urlencoded; charset=UTF-8 name=a+b&city=%E5%90%8D", next());
    client.post(base + "/echo", new StringEntity("hello"), listener);
    assertEquals("POST null text/plain; charset=UTF-8 hello", next());
    // Offset 1 and length 2 send only "yz" of "xyz".
    client.post(base + "/echo", new ByteArrayEntity("xyz".getBytes(StandardCharsets.UTF_8), 1, 2, "application/octet-stream"), listener);
    assertEquals("POST null application/octet-stream yz", next());
    client.post(base + "/echo", new UrlEncodedFormEntity(Collections.singletonMap("k", "v")), listener);
    assertEquals("POST null application/x-www-form-urlencoded; charset=UTF-8 k=v", next());

    // Both 404s go to onFail; the two FAIL checks hold whichever answer arrives first.
    client.get(base + "/missing", listener);
    client.post(base + "/missing", params, listener);
    assertEquals("FAIL", next());
    assertEquals("FAIL", next());
    client.destroy();
  }

  @Test
  public void asyncClientRunsOnItsExecutorAndDownloads() throws Exception {
    ExecutorService executor = Executors.newSingleThreadExecutor();
    // Requests run on the executor passed in; with a single thread they run one after another.
    AsyncHttpClient client = new AsyncHttpClient(executor);
    File target = new File(folder.getRoot(), "cache/assets/file.bin");

    // The target's cache/assets folders don't exist yet, so the download must create them.
    client.downLoadFile(base + "/slow", target.getPath(), listener);
    // /slow is still being held, so the download is still in progress.
    assertTrue(client.isWaiting());
    release.countDown();
    // On success the listener gets the target path, not the body.
    assertEquals(target.getPath(), next());
    assertFalse(client.isWaiting());
    assertEquals("file body", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    // No file named path plus "-downloading" is left behind after a successful download.
    assertFalse(new File(target.getPath() + "-downloading").exists());

    client.get(base + "/echo", Collections.singletonMap("q", "1"), listener);
    assertEquals("GET q=1 null ", next());
    client.post(base + "/echo", new StringEntity("hi"), listener);
    assertEquals("POST null text/plain; charset=UTF-8 hi", next());
    client.get(base + "/missing", listener);
    assertEquals("FAIL", next());
    // shutdownNow stops the executor's thread so it doesn't outlive the test.
    executor.shutdownNow();
  }
}
