/*
 * Drives the plug-in the way a Unity game would and prints what comes back instead of asserting
 * it. It starts SdkHelper on a Robolectric activity and makes the account, pay, share and info
 * calls. It then answers a native dialog and sends a GET and a POST through HttpClient to a local
 * server. The lines that UnitySendMessage prints show what the game's scripts would receive.
 */
package com.teltetia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;
import com.teltetia.SdkHelper;
import com.teltetia.http.HttpClient;
import com.teltetia.http.IHttpClientListener;
import com.unity3d.player.UnityPlayer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unity.plugins.dialog.NativeDialog;

/**
 * Does Unity's part: a game activity and the calls that Unity's scripts make. Run it by name:
 * mvn -B -q test -Dtest=UnityHostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Set first, as Unity does before any plug-in code runs.
    UnityPlayer.currentActivity = activity;
    // A real device has an ANDROID_ID; Robolectric's has none until one is put.
    Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0d1e2b4a67");

    SdkHelper sdk = SdkHelper.getInstance();
    // Lifecycle calls come before initSdk; "SdkManager" names the game object that receives every
    // later answer.
    sdk.onCreate(activity);
    sdk.onResume();
    sdk.initSdk(activity, "SdkManager");
    sdk.login();
    sdk.pay("{\"orderId\":\"1001\",\"price\":6}");
    sdk.share("wechat", "https://example.com/invite");
    System.out.println("deviceInfo = " + sdk.getInfo("deviceInfo"));
    System.out.println("notchScreen = " + sdk.getInfo("notchScreen"));
    System.out.println("deviceId = " + sdk.getInfo("deviceId"));
    // The stored language takes precedence over the system one, so the next line prints fr.
    sdk.setLanguage("fr");
    System.out.println("language = " + sdk.getInfo("language"));

    NativeDialog.ShowDialog("Update", "A new version is ready.", NativeDialog.YES_NO);
    // Pressing the positive button queues the OnPositive answer; idling the main looper runs that
    // queued work so the message is sent here.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // Port 0 lets the system pick a free port, which is read back below; the handler answers with
    // the method, URI and body it received.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/", exchange -> {
      String body = exchange.getRequestMethod() + " " + exchange.getRequestURI()
          + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
    String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    IHttpClientListener print = new IHttpClientListener() {
      public void onFail() {
        System.out.println("http failed");
      }

      public void onSuccess(String result) {
        System.out.println("http answer = " + result);
      }
    };
    // init comes before the requests and destroy after them; the printed answers show the query
    // level=3 on the GET and score=120 in the POST body.
    HttpClient.getInstance().init();
    HttpClient.getInstance().get(url, Collections.singletonMap("level", "3"), print);
    HttpClient.getInstance().post(url, Collections.singletonMap("score", "120"), print);
    HttpClient.getInstance().destroy();
    server.stop(0);
  }
}
