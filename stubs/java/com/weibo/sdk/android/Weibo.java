// Stand-in for Sina Weibo's Android SDK (a sign-in and posting service): the app's registration.
package com.weibo.sdk.android;

public class Weibo {

	public static boolean isWifi = false;

	private static Weibo instance;

	private final String appKey;
	private final String redirectUrl;

	private Weibo(String appKey, String redirectUrl) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
	}

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo(appKey, redirectUrl);
		}
		return instance;
	}
}
