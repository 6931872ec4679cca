/*
 * Composes and posts a text status to Sina Weibo, and first obtains an OAuth2 token through SSO
 * authorization when there is no valid stored token. The token is loaded in onCreate, kept in a
 * static field, and saved again after a successful authorization, after which the post is retried
 * by calling onClick for the right button. Network callbacks report back through
 * showToastOnUiThread, and only a successful post closes the screen.
 */
package com.garleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;
import com.garleria.utils.AccessTokenKeeper;

import java.io.IOException;

public class ShareActivity extends SimpleRootActivity {
	/**
	 * 该类提供了（微博）Oauth2.0认证API和新浪微博API。
	 */
	private Weibo mWeibo;

	private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 替换为开发者的appkey

	private static final String REDIRECT_URL = "http://auth.example/weibo/app/auth";

	SsoHandler mSsoHandler;
	/**
	 * Static, so a token obtained here stays visible to later instances and other code until it is
	 * replaced.
	 */
	public static Oauth2AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("分享");
		mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
		accessToken = AccessTokenKeeper.readAccessToken(this);
		// The button label reflects the session at creation time: post when the stored token is
		// valid, authorize otherwise.
		if (accessToken.isSessionValid()) {
			setRightText("发表");
		} else {
			setRightText("授权");
		}
		((EditText) findViewById(R.id.share_content_et)).setText(R.string.share_str);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		EditText et = (EditText) findViewById(R.id.share_content_et);
		switch (v.getId()) {
			case R.id.right_btn: {
				String content = et.getText().toString().trim();
				// Whitespace-only text trims to empty and is rejected before any network or
				// authorization step.
				if (TextUtils.isEmpty(content)) {
					showToast("分享内容不能为空!");
					break;
				}
				if (accessToken.isSessionValid()) {
					// The Wi-Fi state is stored on the SDK before the request is issued.
					Weibo.isWifi = Utility.isWifi(this);
					StatusesAPI api = new StatusesAPI(accessToken);
					// The location comes from fields on MyApplication and is sent along with the
					// text.
					api.update(content, ((MyApplication) getApplication()).latitude, ((MyApplication) getApplication()).longitude,
							new RequestListener() {

								@Override
								public void onIOException(IOException e) {
									System.out.println(e.getMessage() + "-----------");
									// These callbacks run on the request thread, so the toast is
									// shown on the UI thread.
									showToastOnUiThread("分享失败!请稍后再试", false);
								}

								@Override
								public void onError(WeiboException e) {
									System.out.println(e.getMessage() + "-----------");
									showToastOnUiThread("分享失败!请稍后再试", false);
								}

								@Override
								public void onComplete(String response) {
									System.out.println(response);

									// Only success passes true, so the screen closes after
									// posting; failures keep it open with the text for another
									// try.
									showToastOnUiThread("分享成功!", true);
								}
							});
				} else {
					mSsoHandler = new SsoHandler(this, mWeibo);
					mSsoHandler.authorize(new AuthDialogListener());
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Moves the toast and the optional finish onto the UI thread for the request listener
	 * callbacks.
	 */
	private void showToastOnUiThread(final String msg, final boolean finish) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(msg);
				if (finish) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的Activity 必须重写onActivityResult
		if (mSsoHandler != null) {
			// mSsoHandler is set only once authorization starts, so activity results that arrive
			// before then are not forwarded.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The token is built from the bundle's access_token and expires_in strings.
			accessToken = new Oauth2AccessToken(token, expires_in);
			if (accessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(ShareActivity.this, accessToken);
				Toast.makeText(ShareActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
				// Re-entering onClick for the right button now takes the valid-session branch and
				// posts the current text; an invalid token skips both the save and the retry.
				onClick(findViewById(R.id.right_btn));
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {
			Toast.makeText(getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
