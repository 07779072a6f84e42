/*
 * Checks SdkHelper under Robolectric by calling it as Unity's scripts would. It then reads two
 * records: the messages sent to Unity, as "gameObject.method(message)", and the "SdkProxy" log,
 * which lists the proxy calls in order. The game object named in initSdk is where every later
 * answer goes. Most tests therefore call initSdk first and clear the message it produces.
 */
package com.teltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {

	private Activity activity;
	private SdkHelper sdk;
	/**
	 * Saved so tearDown can restore the default locale that the language test changes.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		// A new helper each test, as in a freshly started game.
		Field instance = SdkHelper.class.getDeclaredField("_instance");
		// _instance is private and static, so without clearing it getInstance would return the
		// helper an earlier test had already set up.
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
		// These records are static as well, so they are emptied to keep one test's output out of
		// the next.
		UnityPlayer.messages.clear();
		ShadowLog.clear();
		sdk = SdkHelper.getInstance();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
	}

	/**
	 * The proxy logs one line per call under the tag "SdkProxy", so this list shows the proxy
	 * calls in the order the helper made them.
	 */
	private List<String> proxyCalls() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkProxy")) {
			calls.add(item.msg);
		}
		return calls;
	}

	@Test
	public void initSdkAnswersTheGameObjectAndUnlocksDeviceId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		sdk.onCreate(activity);
		// Before initSdk the helper answers an empty device id, even though ANDROID_ID is already
		// set.
		assertEquals("", sdk.getInfo("deviceId"));

		sdk.initSdk(activity, "SdkManager");

		// The proxy's answer "init:<package>" arrives on OnInitCallback of the game object named
		// in initSdk.
		assertEquals(Arrays.asList("SdkManager.OnInitCallback(init:" + activity.getPackageName() + ")"),
				UnityPlayer.messages);
		assertEquals("a1b2c3", sdk.getInfo("deviceId"));
	}

	@Test
	public void accountCallsAnswerTheirUnityMethods() {
		sdk.initSdk(activity, "SdkManager");
		UnityPlayer.messages.clear();

		sdk.login();
		sdk.logout();
		sdk.switchAccount();
		sdk.bindAccount("facebook");

		assertEquals(Arrays.asList("SdkManager.OnLoginCallback(login)",
				"SdkManager.OnLogoutCallback(logout)",
				"SdkManager.OnSwitchAccountCallback(switchAccount)",
				"SdkManager.OnBindAccountCallback(bindAccount:facebook)"), UnityPlayer.messages);
	}

	@Test
	public void payAnswersUnpaid() {
		sdk.initSdk(activity, "SdkManager");
		UnityPlayer.messages.clear();

		// The order JSON reaches Unity unchanged behind the proxy's "unpaid:" prefix.
		sdk.pay("{\"orderId\":\"42\"}");

		assertEquals(Arrays.asList("SdkManager.OnPayCallback(unpaid:{\"orderId\":\"42\"})"), UnityPlayer.messages);
	}

	@Test
	public void shareAndPluginCallsReachTheProxy() {
		sdk.initSdk(activity, "SdkManager");
		UnityPlayer.messages.clear();
		final List<String> answers = new ArrayList<>();

		sdk.share("wechat", "link");
		sdk.plugin("survey", "info");
		// When a listener is given, the answer goes to it and not to Unity: the assertions below
		// find one OnPluginCallback and one listener answer.
		sdk.plugin("survey", "info", new ISdkListener() {
			public void callback(String msg) {
				answers.add(msg);
			}
		});
		sdk.setCallback("Pay");
		sdk.report("level=3");
		sdk.userCenter();
		sdk.help();
		sdk.exit();

		// A plug-in answer is sent as "name|answer", here "survey|plugin:survey". setCallback
		// answers on OnPayCallback. report, userCenter and help send nothing to Unity and show
		// only in the proxy log.
		assertEquals(Arrays.asList("SdkManager.OnShareCallback(share:wechat)",
				"SdkManager.OnPluginCallback(survey|plugin:survey)",
				"SdkManager.OnPayCallback(callback:Pay)",
				"SdkManager.OnExitCallback(exit)"), UnityPlayer.messages);
		assertEquals(Arrays.asList("plugin:survey"), answers);
		assertTrue(proxyCalls().containsAll(Arrays.asList("report:level=3", "userCenter", "help")));
	}

	@Test
	public void getInfoAnswersBuiltInKeysAndAsksTheProxyForOthers() throws Exception {
		sdk.initSdk(activity, "SdkManager");
		UnityPlayer.messages.clear();

		// The helper answers notchScreen itself, as JSON strings; Robolectric's window has no
		// cutout, so all four insets are "0".
		JSONObject notch = new JSONObject(sdk.getInfo("notchScreen"));
		assertEquals("0", notch.getString("top"));
		assertEquals("0", notch.getString("bottom"));
		assertEquals("0", notch.getString("left"));
		assertEquals("0", notch.getString("right"));

		JSONObject device = new JSONObject(sdk.getInfo("deviceInfo"));
		assertEquals(Build.MODEL, device.getString("deviceModel"));
		assertEquals(Build.BRAND, device.getString("deviceBrand"));
		assertEquals(Build.VERSION.RELEASE, device.getString("androidVersion"));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), device.getString("systemVersion"));
		assertEquals("android", device.getString("deviceOS"));
		// Country and network come from Robolectric's defaults: the US locale gives "us" and its
		// connected mobile network gives "mobile".
		assertEquals("us", device.getString("country"));
		assertEquals("mobile", device.getString("netType"));

		// Keys the helper doesn't handle itself go to the proxy, and its answer is both returned
		// and sent to OnGetInfoCallback.
		assertEquals("none:userId", sdk.getInfo("userId"));
		assertEquals(Arrays.asList("SdkManager.OnGetInfoCallback(none:userId)"), UnityPlayer.messages);
		assertFalse(sdk.hasSdk("google"));
	}

	@Test
	public void languageIsTheStoredOneOrTheSystemOne() {
		sdk.initSdk(activity, "SdkManager");

		Locale.setDefault(Locale.TAIWAN);
		// With no stored language the system locale decides: zh_TW gives "zh-tw" and en_US gives
		// only "en".
		assertEquals("zh-tw", sdk.getInfo("language"));
		Locale.setDefault(Locale.US);
		assertEquals("en", sdk.getInfo("language"));

		// A stored language takes precedence over the system locale.
		sdk.setLanguage("fr");
		assertEquals("fr", sdk.getInfo("language"));
	}

	@Test
	public void lifecycleForwardsReachTheProxy() {
		sdk.onCreate(activity);
		sdk.onStart();
		sdk.onRestart();
		sdk.onResume();
		sdk.onPause();
		sdk.onStop();
		sdk.onDestroy();
		sdk.onNewIntent(new Intent());
		sdk.onActivityResult(7, Activity.RESULT_OK, null);
		sdk.onRequestPermissionsResult(9, new String[0], new int[0]);
		sdk.onConfigurationChanged(new Configuration());
		sdk.onBackPressed();
		// KEYCODE_BACK is 4, which the proxy logs as "onKeyDown:4"; the helper passes back the
		// proxy's false.
		boolean handled = sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		sdk.onAttachedToWindow();

		assertFalse(handled);
		// Each forward reaches the proxy exactly once, in call order, with the request codes 7 and
		// 9 passed through.
		assertEquals(Arrays.asList("onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop",
				"onDestroy", "onNewIntent", "onActivityResult:7", "onRequestPermissionsResult:9",
				"onConfigurationChanged", "onBackPressed", "onKeyDown:4", "onAttachedToWindow"), proxyCalls());
	}
}
