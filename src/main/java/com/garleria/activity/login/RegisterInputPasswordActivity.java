/*
 * Collects a new password for a mobile number passed in by the previous screen and submits it as a
 * registration or, when the "findpw" extra is true, as a password reset. onCreate fixes the mode
 * and number, onClick checks the password and sends the request, and doInUI reads the reply and,
 * on success, opens the next screen and closes this one.
 */
package com.garleria.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.GarleriaGroupActivity;
import com.garleria.bean.UserBean;
import com.garleria.service.MyTools;

public class RegisterInputPasswordActivity extends SimpleRootActivity{

	private boolean isfindPW;
	private String mobile;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The mode is read once here; onClick and doInUI both rely on it, so the request sent and
		// the reply handling always agree.
		isfindPW = getIntent().getBooleanExtra("findpw", false);
		
		if(isfindPW){
			setTitleText(R.string.find_password_str);
			
			Button do_btn = (Button) findViewById(R.id.do_register_btn);
			do_btn.setText("确认修改");
			
		}else{
			setTitleText(R.string.register_str);
		}
		
		mobile = getIntent().getStringExtra("mobile");
		
		TextView tv = (TextView) findViewById(R.id.mobile_tv);
		tv.setText(String.format(getString(R.string.show_mobile_str), mobile));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.do_register_btn:
			EditText et = (EditText) findViewById(R.id.password_et);
			String password = et.getText().toString().trim();
			// Length is checked after trim, so "  abc123  " counts as 6 characters and passes,
			// while a 5-character password is rejected before any request is sent.
			if(password.length()<6 ||
					password.length()>16){
				showToast("密码长度必须为6-16位");
				return;
			}
			String path = Const.registerHost+
			"uname="+mobile+
			"&lpass="+MyTools.encode(password);
			// In reset mode the registration URL built above is replaced, and the password goes
			// under "newpass" instead of "lpass".
			if(isfindPW){
				path = Const.find_pw_Host+
				"uname="+mobile+
				"&newpass="+MyTools.encode(password);
			}
			Bundle bundle = getBundle(path,0);
			myLoad.load(this, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if(checkResponseData(data)){
			UserBean bean = getBeanData(data, UserBean.class);
			String msg;
			boolean isSuccess = false;
			// The launching intent is reused as the target so its extras carry on; "clazz" names
			// the screen to go to, with GarleriaGroupActivity as the fallback. A successful reset
			// replaces it with a plain LoginActivity intent.
			Intent intent = getIntent();
			String clazz = intent.getStringExtra("clazz");
			if(clazz!=null){
				intent.setClassName(this, clazz);
			}else{
				intent.setClass(this, GarleriaGroupActivity.class);
			}
			
			if(isfindPW){
				if("00".equals(bean.getState())){
					isSuccess = true;
					intent = new Intent(this, LoginActivity.class);
				}
				msg = bean.getMsg();
			}else{
				if("02".equals(bean.getRegister_state())){
					MobclickAgent.onEvent(this, "register_successful");
					msg = "注册成功";
					isSuccess = true;
					// Stores the mobile under "phone", the key CarListActivity uses for its car
					// query.
					sp.edit().putBoolean("islogin",true).commit();
					sp.edit().putString("phone",mobile).commit();
				}else{
					msg = bean.getRegister_msg();
				}
			}
			showToast(msg);
			if(isSuccess){
				// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and
				// drops the screens above it instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}
	}
}
