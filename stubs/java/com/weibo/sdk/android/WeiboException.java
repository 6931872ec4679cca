// Stand-in for Sina Weibo's Android SDK (a sign-in and posting service): a failure the service reported.
package com.weibo.sdk.android;

public class WeiboException extends Exception {

	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
