/*
 * Settings screen that shows account options only when a login flag is stored in the default
 * shared preferences. Each tapped row is routed to its target activity, logout clears stored keys,
 * and a text message can be shared through the WeChat SDK. The WeChat API object is created and
 * registered in onCreate and is then given each incoming intent, so share results arrive through
 * onResp. onResume rereads the login flag through initView every time the screen comes back to the
 * front.
 */
package com.garleria.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.club.ManageClubActivity;
import com.garleria.activity.gasCard.UserAddressActivity;
import com.garleria.activity.help.AboutActivity;
import com.garleria.activity.help.FeedBackActivity;
import com.garleria.activity.login.ChangePasswordActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.service.MyTools;

/**
 * Besides click handling, the class is the checkbox listener and the WeChat event handler that
 * receives onReq and onResp from api.handleIntent.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, IWXAPIEventHandler {
	// 微信分享
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * Created in onCreate; onNewIntent and the WeChat share button both call it, so they depend on
	 * onCreate having run first.
	 */
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addViewToRoot(null);

		// 微信分享
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		api.registerApp(APP_ID);
		// Passing the launch intent to the SDK lets a response carried in it reach onReq or onResp
		// on this activity.
		api.handleIntent(getIntent(), this);

		// Each row registers this activity as its listener, and onClick resolves the tap by view
		// id.
		findViewById(R.id.user_info_tv).setOnClickListener(this);
		findViewById(R.id.address_info_tv).setOnClickListener(this);
		findViewById(R.id.club_info_tv).setOnClickListener(this);
		findViewById(R.id.change_pw_tv).setOnClickListener(this);
		findViewById(R.id.exit_login_tv).setOnClickListener(this);

		findViewById(R.id.about_tv).setOnClickListener(this);
		findViewById(R.id.share_sina_tv).setOnClickListener(this);
		findViewById(R.id.share_weixin_tv).setOnClickListener(this);
		((CheckBox) findViewById(R.id.violation_info_cb)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.order_info_cb)).setOnCheckedChangeListener(this);
		((CheckBox) findViewById(R.id.activie_info_cb)).setOnCheckedChangeListener(this);

		findViewById(R.id.submit_info_tv).setOnClickListener(this);
		findViewById(R.id.help_tv).setOnClickListener(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the intent the SDK just
		// handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Running initView on every resume refreshes the layout after returning from
		// LoginActivity, and it also reassigns sp, which the logout dialog later reads.
		initView();
	}

	/**
	 * A missing islogin key counts as logged out, so the login button shows and the user, privacy
	 * and push sections are hidden; true reverses all four.
	 */
	private void initView() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		boolean islogin = sp.getBoolean("islogin", false);
		Button loginButton = (Button) findViewById(R.id.login_btn);
		LinearLayout user_info_setLL = (LinearLayout) findViewById(R.id.user_set_ll);
		LinearLayout private_setLL = (LinearLayout) findViewById(R.id.privacy_set_ll);
		LinearLayout push_ll = (LinearLayout) findViewById(R.id.push_ll);

		if (islogin) {
			loginButton.setVisibility(View.GONE);
			user_info_setLL.setVisibility(View.VISIBLE);
			private_setLL.setVisibility(View.VISIBLE);
			push_ll.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			user_info_setLL.setVisibility(View.GONE);
			private_setLL.setVisibility(View.GONE);
			push_ll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Stays null for the cases that do their own work (logout dialog, WeChat share, Weibo
		// share), so the start at the end is skipped for them.
		Intent intent = null;
		switch (v.getId()) {
			case R.id.login_btn: {
				intent = new Intent(this, LoginActivity.class);
			}
			break;

			case R.id.user_info_tv: {
				intent = new Intent(this, UserInfoActivity.class);
			}
			break;

			case R.id.address_info_tv: {
				intent = new Intent(this, UserAddressActivity.class);
				// The extra marks that the address screen was opened from settings.
				intent.putExtra("setting", true);
			}
			break;

			case R.id.club_info_tv: {
				intent = new Intent(this, ManageClubActivity.class);
			}
			break;

			case R.id.change_pw_tv: {
				intent = new Intent(this, ChangePasswordActivity.class);
			}
			break;

			case R.id.exit_login_tv: {
				new AlertDialog.Builder(SettingActivity.this)
						.setTitle("提示")
						.setMessage("您确认要退出 登录吗？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								MobclickAgent.onEvent(SettingActivity.this, "logout_Successful");
								SharedPreferences.Editor editor = sp.edit();
								// Removing both keys makes islogin read as false and phone as
								// absent; SimpleRootActivity reads phone into uname with an
								// empty-string default.
								editor.remove("islogin");
								editor.remove("phone");
								// commit writes synchronously, so the initView call just after
								// already sees the cleared flag and hides the account sections.
								editor.commit();
								initView();
								showToast(R.string.exit_login_success_str);
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
			}
			break;

			case R.id.submit_info_tv: {
				intent = new Intent(this, FeedBackActivity.class);
			}
			break;
			case R.id.share_sina_tv: {
				startActivity(new Intent(this, ShareActivity.class));
			}
			break;
			case R.id.share_weixin_tv: {
				String text = getString(R.string.share_str);
				WXTextObject textObj = new WXTextObject();
				textObj.text = text;
				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObj;
				msg.title = "省油宝";
				// The logo bitmap is decoded again on each tap to serve as the thumbnail.
				msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.logo)); // 缩略图
				msg.description = "推荐省油宝给好友";
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the prefix plus the current millisecond time, e.g.
				// appdate12345 at time 12345, so separate taps get distinct ids.
				req.transaction = buildTransaction("appdate");
				req.message = msg;
				req.scene = 1;
				// sendReq only hands the request to the SDK; the outcome reaches onResp only when
				// a response is delivered through handleIntent.
				api.sendReq(req);
			}
			break;
			case R.id.help_tv: {
				intent = new Intent(this, MyWebViewActivity.class);
				intent.putExtra("path", Const.help_host);
				intent.putExtra("title", "使用帮助");
			}
			break;

			case R.id.about_tv: {
				intent = new Intent(this, AboutActivity.class);
			}
			break;

			default:
				break;
		}

		if (null != intent) {
			startActivity(intent);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			default:
				break;
		}
	}

	private String buildTransaction(final String type) {
		// A null type yields just the millisecond time as a string, e.g. "12345".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests coming from WeChat are only logged, with no other action.
		MyTools.writeLog("未处理微信发来的消息");
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only success, user cancel and auth denied show a toast; any other error code produces no
		// feedback.
		switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				showToast("分享成功！");
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				showToast("分享取消！");
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				showToast("分享被拒绝！");
				break;
		}
	}
}
