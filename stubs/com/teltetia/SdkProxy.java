/*
 * Stand-in for the game channel's sign-in, billing and share SDK, which is not rebuilt here.
 * SdkHelper creates it by name. Each call is logged under the tag "SdkProxy"; each call that takes
 * a listener answers through it with a short text made from its input. Pay always answers unpaid,
 * hasSdk answers false, and the lifecycle forwards do nothing but log.
 */
package com.teltetia;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;

public class SdkProxy implements ISdkProxy {

	private static void log(String call) {
		Log.d("SdkProxy", call);
	}

	private static void answer(String call, ISdkListener listener) {
		log(call);
		listener.callback(call);
	}

	public void initSdk(Activity activity, ISdkListener listener) {
		answer("init:" + activity.getPackageName(), listener);
	}

	public void login(ISdkListener listener) {
		answer("login", listener);
	}

	public void logout(ISdkListener listener) {
		answer("logout", listener);
	}

	public void switchAccount(ISdkListener listener) {
		answer("switchAccount", listener);
	}

	public void bindAccount(String type, ISdkListener listener) {
		answer("bindAccount:" + type, listener);
	}

	public void exit(ISdkListener listener) {
		answer("exit", listener);
	}

	public void pay(String orderInfo, ISdkListener listener) {
		answer("unpaid:" + orderInfo, listener);
	}

	public void share(String type, String info, ISdkListener listener) {
		answer("share:" + type, listener);
	}

	public void plugin(String name, String info, ISdkListener listener) {
		answer("plugin:" + name, listener);
	}

	public void setCallback(String name, ISdkListener listener) {
		answer("callback:" + name, listener);
	}

	public String getInfo(String key, ISdkListener listener) {
		String info = "none:" + key;
		answer(info, listener);
		return info;
	}

	public boolean hasSdk(String tag) {
		log("hasSdk:" + tag);
		return false;
	}

	public void report(String info) {
		log("report:" + info);
	}

	public void help() {
		log("help");
	}

	public void userCenter() {
		log("userCenter");
	}

	public void onCreate(Activity activity) {
		log("onCreate");
	}

	public void onStart() {
		log("onStart");
	}

	public void onRestart() {
		log("onRestart");
	}

	public void onResume() {
		log("onResume");
	}

	public void onPause() {
		log("onPause");
	}

	public void onStop() {
		log("onStop");
	}

	public void onDestroy() {
		log("onDestroy");
	}

	public void onNewIntent(Intent intent) {
		log("onNewIntent");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		log("onActivityResult:" + requestCode);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		log("onRequestPermissionsResult:" + requestCode);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		log("onConfigurationChanged");
	}

	public void onBackPressed() {
		log("onBackPressed");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		log("onKeyDown:" + keyCode);
		return false;
	}

	public void onAttachedToWindow() {
		log("onAttachedToWindow");
	}
}
