/*
 * Logs a user in by mobile number and password, and also routes to registration or password
 * recovery. A successful reply marks the user as logged in in shared preferences and stores the
 * returned mobile. If the starting intent named a target activity in "clazz", that activity is
 * reopened before this one closes.
 */
package com.garleria.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.UserBean;
import com.garleria.service.MyTools;

public class LoginActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_loginPage");
		setTitleText(R.string.login_str);
		findViewById(R.id.forget_password_tc).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		// 注册
		case R.id.register_btn:
			// The incoming intent is reused so its extras, such as "clazz", travel on into the
			// registration flow.
			intent = getIntent();
			intent.setClass(this, RegisterInputMobileActivity.class);
			break;
		// 登录
		case R.id.login_btn:
			EditText mobile_et = (EditText) findViewById(R.id.mobileNo_et);
			EditText passWord_et = (EditText) findViewById(R.id.password_et);
			String mobile = mobile_et.getText().toString().trim();
			String password = passWord_et.getText().toString().trim();
			// Either check failing returns before any request is sent.
			if (!MyTools.checkMobile(mobile)) {
				showToast(R.string.mobile_erro);
				return;
			}
			if (TextUtils.isEmpty(password)) {
				showToast(R.string.password_erro);
				return;
			}
			// Only the password is encoded; the mobile has already passed checkMobile, and
			// platform is fixed to android.
			String path = Const.loginHost + "uname=" + mobile + "&lpass="
					+ MyTools.encode(password)+"&platform=android";
			myLoad.load(this, getBundle(path, 0));
			break;
		case R.id.forget_password_tc:
			intent = new Intent(this, RegisterInputMobileActivity.class);
			intent.putExtra("findpw", true);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if (checkResponseData(data)) {
			UserBean bean = getBeanData(data, UserBean.class);
			String code = bean.getLogin_state();
			// Both "02" and "03" count as a successful login; anything else shows the server's
			// login message.
			if ("02".equals(code) || "03".equals(code)) {
				showToast("登录成功！");
				MobclickAgent.onEvent(this, "login_successful");
				// "phone" is what the feedback and change-password screens send as uname.
				sp.edit().putBoolean("islogin", true).commit();
				sp.edit().putString("phone", bean.getMobile()).commit();
				Intent intent = getIntent();
				String clazz = intent.getStringExtra("clazz");
				if (clazz != null) {
					// CLEAR_TOP with SINGLE_TOP returns to an existing instance of the target in
					// the back stack and delivers this intent to it rather than creating a new
					// one.
					intent.setClassName(this, intent.getStringExtra("clazz"));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				}
				finish();
			} else {
				showToast(bean.getLogin_msg());
			}
		}
	}

}
