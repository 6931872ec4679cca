/*
 * Second step of registration or password recovery: it shows the mobile number, checks the entered
 * code against the "code" extra, and counts down before a new code may be requested. A Timer task
 * ticks once per second and posts to the UI thread to update the resend button. A resend stores
 * the new code in the intent extras through doInUI. On a match, the same intent with its extras
 * moves on to RegisterInputPasswordActivity.
 */
package com.garleria.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.UserBean;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterInputAuthCodeActivity extends SimpleRootActivity {

	private Timer timer;
	/**
	 * Seconds left before a resend is allowed; reset to 90 on each resend and decremented by the
	 * timer task.
	 */
	private int time = 90;
	private String reget_authCode_str;
	private Button getAuthCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean findpw = getIntent().getBooleanExtra("findpw", false);
		if (findpw) {
			setTitleText(R.string.find_password_str);
		} else {
			setTitleText(R.string.register_str);
		}
		reget_authCode_str = getString(R.string.getAuthCode_again_str);
		getAuthCodeButton = (Button) findViewById(R.id.getAuthCode_again_btn);
		String mobile = getIntent().getStringExtra("mobile");
		TextView tv = (TextView) findViewById(R.id.mobile_tv);
		tv.setText(String.format(getString(R.string.show_mobile_str), mobile));
		timer = new Timer();
		// The first tick runs at once, showing the label with (90), then repeats every second.
		timer.schedule(new MyTimerTask(), 0, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_authCode_btn:
			EditText et = (EditText) findViewById(R.id.auth_code_et);
			String authCode = et.getText().toString().trim();
			// Compared with the "code" extra, which RegisterInputMobileActivity sets and doInUI
			// replaces after a successful resend.
			if (authCode.equals(getIntent().getStringExtra("code"))) {
				Intent intent = getIntent();
				intent.setClass(this, RegisterInputPasswordActivity.class);
				startActivity(intent);
				timer.cancel();
				finish();
			} else {
				showToast("验证码输入错误，请重新输入，或者重新获取！");
			}
			break;
		case R.id.getAuthCode_again_btn:
			time = 90;
			// The button stays disabled until the countdown reaches zero.
			getAuthCodeButton.setEnabled(false);
			timer.schedule(new MyTimerTask(), 0, 1000);
			String path = Const.smsHost + "phone=" + getIntent().getStringExtra("mobile") + "&tplcode="
					+ (getIntent().getBooleanExtra("findpw", false) ? "FINDPASS_VERIFY" : "REG_VERIFY") + "&data1=&data2=&data3=";
			myLoad.load(this, getBundle(path, 0));
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if (checkResponseData(data)) {
			UserBean bean = getBeanData(data, UserBean.class);
			// Only a "00" reply replaces the expected code; the message toast is shown either way.
			if ("00".equals(bean.getSms_state()))
				getIntent().putExtra("code", bean.getSms_code());
			showToast(bean.getSms_msg());
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops any further ticks from touching this screen's views.
		timer.cancel();
		super.onDestroy();
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The label shows the value before the decrement: the first tick shows (90),
					// and after 90 ticks time reaches 0. At that point the button is re-enabled
					// with the plain label, and cancel() here resolves to the enclosing
					// MyTimerTask.
					getAuthCodeButton.setText(reget_authCode_str + "(" + time
							+ ")");
					time--;
					if (time == 0) {
						getAuthCodeButton.setEnabled(true);
						getAuthCodeButton.setText(reget_authCode_str);
						cancel();
					}
				}
			});
		}
	}

}
