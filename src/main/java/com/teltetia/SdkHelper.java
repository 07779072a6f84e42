/*
 * Bridges a Unity game to a native SDK layer held behind the ISdkProxy interface, with the shared
 * state kept in one lazily created singleton. The private constructor finds
 * UnityPlayer.UnitySendMessage by reflection, then creates com.teltetia.SdkProxy; a failure leaves
 * that field and any later one null, and every guarded method then does nothing. Calls like login,
 * pay or share are posted to the UI thread of the stored Activity and forwarded with a listener
 * that sends the reply to the Unity object named in initSdk. Lifecycle hooks go to the proxy on
 * the caller's thread. getInfo answers some keys from device, locale and saved-preference data and
 * passes the rest to the proxy.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

import notchtools.NotchTools;

import org.json.JSONObject;

public class SdkHelper {

	/**
	 * Created on first use by getInstance under the class lock, and never replaced afterwards.
	 */
	private static SdkHelper _instance;
	private Activity mActivity = null;
	/**
	 * Name of the Unity GameObject that receives every callback; it stays null until initSdk runs,
	 * so earlier replies are sent with a null target.
	 */
	private String mGameObject = null;
	
	public String mEngine = "Unity";
	/**
	 * Written from the init listener and read by getInfo, possibly on different threads, hence
	 * volatile; it is only ever set to true, never reset.
	 */
	private volatile boolean initSuccess = false;
	
	private Method mUnitySendMessage;
	private ISdkProxy mSdkProxy;

	public String gameLanguage;//设置游戏语言
	
	private SdkHelper() {
		
		try {
			// Order matters: if UnityPlayer cannot be found, the exception skips the proxy
			// creation too, so mSdkProxy is also null.
			Class classtype = Class.forName("com.unity3d.player.UnityPlayer");
			mUnitySendMessage = classtype.getMethod("UnitySendMessage", String.class, String.class, String.class);
			this.mSdkProxy = (ISdkProxy) Class.forName("com.teltetia.SdkProxy").newInstance();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Invokes the static method with a null receiver; if the lookup failed it does nothing, and an
	 * invocation error is only printed, never passed to the caller.
	 */
	private void UnitySendMessage(String method, String param) {
		if (mUnitySendMessage != null) {
			try {
				mUnitySendMessage.invoke(null, mGameObject, method, param);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * On API 24 and up this takes the first entry of the user's locale list, otherwise the JVM
	 * default; the result may be an empty string.
	 */
	private String getCountry() {
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		} else {
			locale = Locale.getDefault();
		}
		return locale.getCountry();
	}

	public static SdkHelper getInstance() {
		synchronized (SdkHelper.class) {
			if (_instance == null) {
				_instance = new SdkHelper();
			}
		}
		return _instance;
	}

	/**
	 * Scans interfaces in enumeration order and returns the first non-loopback IPv4 address,
	 * skipping IPv6; it returns null when none exists or listing fails.
	 */
	private String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("===", "获取本机IP false: " + ex.toString());
		}
		return null;
	}

	/**
	 * Values are strings, left and right are always "0"; if NotchTools or the window lookup
	 * throws, the JSON holds only the keys put before the failure, possibly none.
	 */
	private String getNotchScreen() {
		JSONObject notch = new JSONObject();
		try {
			int notchHeight = NotchTools.getFullScreenTools().getNotchHeight(mActivity.getWindow());
			int safeBottom = NotchTools.getFullScreenTools().getSafeBottom(mActivity.getWindow());
			notch.put("top", notchHeight + "");
			notch.put("bottom", safeBottom + "");
			notch.put("left", "0");
			notch.put("right", "0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return notch.toString();
	}

	/**
	 * Only Chinese keeps the region, e.g. language "zh" with country "TW" gives "zh-TW"; "en" with
	 * "US" gives just "en".
	 */
	private String getSystemLanguage() {
		Locale locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = LocaleList.getDefault().get(0);
		} else {
			locale = Locale.getDefault();
		}
		String language = locale.getLanguage();
		if ("zh".equals(language)) {
			language = language + "-" + locale.getCountry();
		}
		return language;
	}

	/**
	 * Same pattern as the other UI-thread calls: mActivity must already be set by initSdk or
	 * onCreate, and the reply arrives later through the listener.
	 */
	public void bindAccount(final String type) {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.bindAccount(type, new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnBindAccountCallback", msg);
						}
					});
				}
			});
		}
	}

	public void exit() {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.exit(new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnExitCallback", msg);
						}
					});
				}
			});
		}
	}

	/**
	 * The first switch maps a key to a case number; unknown keys stay at -1 and reach the default
	 * branch, which returns the proxy's direct answer while its listener may also reply later as
	 * OnGetInfoCallback.
	 */
	public String getInfo(String key) {
	    Log.e("===", "getInfo: "+key);
		int num = -1;
		switch (key) {
			case "notchScreen":
				num = 0;
				break;
			case "deviceId":
				num = 1;
				break;
			case "language":
				num = 2;
				break;
			case "deviceInfo":
				num = 3;
				break;
		}
		switch (num) {
			case 0:
				String notchScreen = getNotchScreen();
				Log.e("===", "getInfo回调notchScreen: " + notchScreen);
				return notchScreen;
			case 1:
				String deviceId = "";
				// Before the init callback has fired, the device id is reported as an empty
				// string.
				if (initSuccess) {
					deviceId = SDKUtils.getDeviceID(mActivity);
				}
				Log.e("===", "getInfo回调deviceId: " + deviceId);
				return deviceId;
			case 2:
//				获取游戏语言
				SharedPreferences settings = mActivity.getSharedPreferences("paoyou", Context.MODE_PRIVATE);
				// An empty default means setLanguage was never called; a stored value is returned
				// as saved, while the system fallback is lowercased, e.g. "zh-CN" becomes "zh-cn".
				gameLanguage = settings.getString("gameLanguage", "");
				if (gameLanguage.length()>0) {
					Log.e("===", "getInfo-保存有language: " + gameLanguage);
					return gameLanguage;
				}else {
					String language=getSystemLanguage().toLowerCase();
					Log.e("===", "getInfo-新获取language: " + language);
					return language;
				}
			case 3:
				JSONObject deviceInfo = new JSONObject();
				try {
					deviceInfo.put("deviceModel", Build.MODEL);
					// Build.VERSION.SDK is the API level as a string.
					deviceInfo.put("systemVersion", Build.VERSION.SDK);
					deviceInfo.put("androidVersion", Build.VERSION.RELEASE);
					// A null address makes org.json drop the deviceIp key rather than store null.
					deviceInfo.put("deviceIp", getLocalIPAddress());
					deviceInfo.put("deviceOS", "android");
					deviceInfo.put("deviceBrand", Build.BRAND);
					deviceInfo.put("country", getCountry().toLowerCase());
					deviceInfo.put("netType", SDKUtils.getNetworkState(mActivity));
					Log.e("===", "getinfo-deviceInfo回调: " + deviceInfo.toString());
					return deviceInfo.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// on failure, falls through and asks the proxy instead
			default:
				if (mSdkProxy != null) {
					return mSdkProxy.getInfo(key, new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnGetInfoCallback", msg);
						}
					});
				}
				return null;
		}
	}

	public boolean hasSdk(String tag) {
		if (mSdkProxy != null) {
			return mSdkProxy.hasSdk(tag);
		}
		// With no proxy, no SDK is there to call.
		return false;
	}

	public void help() {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.help();
				}
			});
		}
	}

	/**
	 * Must run before the UI-thread methods use mActivity; the activity and object name are stored
	 * at once, while proxy init is posted to the UI thread.
	 */
	public void initSdk(final Activity activity, String name) {
		mActivity = activity;
		mGameObject = name;

		if (mSdkProxy != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.initSdk(activity, new ISdkListener() {
						public void callback(String msg) {
							// Set on any callback, whatever the message says about success.
							initSuccess = true;
							UnitySendMessage("OnInitCallback", msg);
						}
					});
				}
			});
		}
		
	}

	public void login() {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.login(new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnLoginCallback", msg);
						}
					});
				}
			});
		}
	}

	public void logout() {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.logout(new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnLogoutCallback", msg);
						}
					});
				}
			});
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (mSdkProxy != null) {
	    	mSdkProxy.onActivityResult(requestCode, resultCode, data);
        }
    }

	public void onAttachedToWindow() {
		if (mSdkProxy != null) {
			mSdkProxy.onAttachedToWindow();
		}
	}

	public void onBackPressed() {
		if (mSdkProxy != null) {
			mSdkProxy.onBackPressed();
		}
	}

    public void onConfigurationChanged(Configuration newConfig) {
		if (mSdkProxy != null) {
			mSdkProxy.onConfigurationChanged(newConfig);
		}
	}

	/**
	 * Also stores the activity, so calls after onCreate have one even before initSdk, though
	 * mGameObject is still null then.
	 */
	public void onCreate(Activity activity) {
		this.mActivity = activity;

		if (mSdkProxy != null) {
			mSdkProxy.onCreate(activity);
		}
	}

	public void onDestroy() {
		if (mSdkProxy != null) {
			mSdkProxy.onDestroy();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mSdkProxy != null) {
			return mSdkProxy.onKeyDown(keyCode, event);
		}
		return false;
	}

	public void onNewIntent(Intent intent) {
		if (mSdkProxy != null) {
			mSdkProxy.onNewIntent(intent);
		}
	}

	public void onPause() {
		if (mSdkProxy != null) {
			mSdkProxy.onPause();
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (mSdkProxy != null) {
			mSdkProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	public void onRestart() {
		if (mSdkProxy != null) {
			mSdkProxy.onRestart();
		}
	}

	public void onResume() {
		if (mSdkProxy != null) {
			mSdkProxy.onResume();
		}
	}

	public void onStart() {
		if (mSdkProxy != null) {
			mSdkProxy.onStart();
		}
	}

	public void onStop() {
		if (mSdkProxy != null) {
			mSdkProxy.onStop();
		}
	}

	public void pay(final String orderInfo) {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.pay(orderInfo, new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnPayCallback", msg);
						}
					});
				}
			});
		}
	}

	public void plugin(final String name, final String orderInfo) {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.plugin(name, orderInfo, new ISdkListener() {
						public void callback(String msg) {
							// The plugin name prefixes the reply, e.g. name "ad" with message "ok"
							// sends "ad|ok".
							UnitySendMessage("OnPluginCallback", name + "|" + msg);
						}
					});
				}
			});
		}
	}

    /**
     * Runs on the caller's thread and hands the listener straight to the proxy, so no Unity
     * message is sent.
     */
    public void plugin(final String name, final String orderInfo, final ISdkListener listener) {
        if (mSdkProxy != null) {
            mSdkProxy.plugin(name, orderInfo, listener);
        }
    }

	public void report(final String orderInfo) {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.report(orderInfo);
				}
			});
		}
	}

	public void setCallback(final String name) {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.setCallback(name, new ISdkListener() {
						public void callback(String msg) {
							// The Unity method name is built from the given name, e.g. "Rank"
							// becomes "OnRankCallback".
							UnitySendMessage("On" + name + "Callback", msg);
						}
					});
				}
			});
		}
	}

	/**
	 * Needs mActivity set; the value is saved where getInfo("language") reads it, and that later
	 * call returns it without lowercasing.
	 */
	public void setLanguage(String language) {
	    Log.d("===", "setLanguage: "+language);
		SharedPreferences settings =  mActivity.getSharedPreferences("paoyou", Context.MODE_PRIVATE);
		// commit writes synchronously, so a getInfo call right after sees the new value.
		settings.edit().putString("gameLanguage", language).commit();
		Log.d("===", "保存游戏语言为："+language);
	}

	public void share(final String type, final String orderInfo) {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.share(type, orderInfo, new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnShareCallback", msg);
						}
					});
				}
			});
		}
	}

	public void switchAccount() {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.switchAccount(new ISdkListener() {
						public void callback(String msg) {
							UnitySendMessage("OnSwitchAccountCallback", msg);
						}
					});
				}
			});
		}
	}

	/**
	 * Like help and report, this has no listener, so Unity gets no reply.
	 */
	public void userCenter() {
		if (mSdkProxy != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSdkProxy.userCenter();
				}
			});
		}
	}
}
