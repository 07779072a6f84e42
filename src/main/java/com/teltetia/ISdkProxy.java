/*
 * Declares what SdkHelper needs from a channel's SDK. Account, payment, share, plug-in and info
 * calls answer through an ISdkListener. Every other member forwards an event of the host
 * activity's lifecycle or input.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * The channel SDK as SdkHelper sees it. SdkHelper creates the implementation by name
 * ("com.teltetia.SdkProxy"), so each channel build ships its own.
 */
public interface ISdkProxy {

	void initSdk(Activity activity, ISdkListener listener);

	void login(ISdkListener listener);

	void logout(ISdkListener listener);

	void switchAccount(ISdkListener listener);

	void bindAccount(String type, ISdkListener listener);

	void exit(ISdkListener listener);

	void pay(String orderInfo, ISdkListener listener);

	void share(String type, String info, ISdkListener listener);

	void plugin(String name, String info, ISdkListener listener);

	void setCallback(String name, ISdkListener listener);

	/**
	 * Answers twice: the return value goes straight to the caller, and the listener may get the
	 * same text as well, as the proxy shown does.
	 */
	String getInfo(String key, ISdkListener listener);

	/**
	 * Takes no listener and answers only by its return value; the proxy shown returns false for
	 * every tag.
	 */
	boolean hasSdk(String tag);

	void report(String info);

	void help();

	void userCenter();

	void onCreate(Activity activity);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	void onNewIntent(Intent intent);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onConfigurationChanged(Configuration newConfig);

	void onBackPressed();

	/**
	 * The return value tells whether the key was consumed; the proxy shown logs the key code and
	 * returns false.
	 */
	boolean onKeyDown(int keyCode, KeyEvent event);

	void onAttachedToWindow();
}
