/*
 * First step of registration or password recovery: it validates the mobile number and requests a
 * verification SMS, using template FINDPASS_VERIFY when the "findpw" extra is set and REG_VERIFY
 * otherwise. On a "00" reply it forwards the same intent, now carrying the mobile and the returned
 * code, to RegisterInputAuthCodeActivity and closes itself.
 */
package com.garleria.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.UserBean;
import com.garleria.service.MyTools;

public class RegisterInputMobileActivity extends SimpleRootActivity {

	/**
	 * Set from the field on each button press, before validation, and read in doInUI to pass on to
	 * the next screen.
	 */
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean findpw=getIntent().getBooleanExtra("findpw", false);
		if(findpw){
			setTitleText(R.string.find_password_str);
		}else{
			MobclickAgent.onEvent(this, "enter_registerPage");
			setTitleText(R.string.register_str);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_auth_code_btn:
			EditText et = (EditText) findViewById(R.id.mobileNo_et);
			mobile = et.getText().toString().trim();
			if (!MyTools.checkMobile(mobile)) {
				showToast(R.string.mobile_erro);
				break;
			}
			String path = Const.smsHost + "phone=" + mobile + "&tplcode=";
			boolean findPw=getIntent().getBooleanExtra("findpw", false);
			if(findPw)path+="FINDPASS_VERIFY";
			else  path+="REG_VERIFY";
			// The data fields are sent empty; the resend button of the auth-code screen builds a
			// query of the same shape.
			path += "&data1=&data2=&data3=";
			myLoad.load(this, getBundle(path, 0));
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if(checkResponseData(data)){
			UserBean bean=getBeanData(data, UserBean.class);
			if("00".equals(bean.getSms_state())){
				// Reusing getIntent keeps "findpw", so the next screen picks the matching title
				// and resend template.
				Intent intent = getIntent().setClass(this, RegisterInputAuthCodeActivity.class);
				intent.putExtra("mobile", mobile);
				intent.putExtra("code", bean.getSms_code());
				startActivity(intent);
				finish();
			}
			showToast(bean.getSms_msg());
		}
	}

}
