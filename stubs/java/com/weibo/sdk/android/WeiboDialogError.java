// Stand-in for Sina Weibo's Android SDK (a sign-in and posting service): a failure of the sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public WeiboDialogError(String message) {
		super(message);
	}
}
