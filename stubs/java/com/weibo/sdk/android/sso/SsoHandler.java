// Stand-in for Sina Weibo's Android SDK (a sign-in and posting service): sign-in completes at once
// (posted to the main looper) with a Bundle holding access_token and expires_in (one day, in seconds).
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {

	private final Activity activity;
	private final Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.activity = activity;
		this.weibo = weibo;
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Bundle values = new Bundle();
				values.putString("access_token", "standin-" + System.currentTimeMillis());
				values.putString("expires_in", "86400");
				listener.onComplete(values);
			}
		});
	}

	// No sign-in screen is started, so there is no result to take.
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
