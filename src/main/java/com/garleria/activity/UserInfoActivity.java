/*
 * Shows and edits the signed-in user's profile. onCreate fetches it with the stored phone
 * (asyncTag 0) and fills the three fields. The right button's text doubles as the mode flag: "修改"
 * means read-only and "确定" means editing. Pressing it while editing validates the fields and
 * submits them (asyncTag 1); a successful reply stores name and email in preferences and closes
 * the screen.
 */
package com.garleria.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garleria.Const;
import com.garleria.bean.UserBean;
import com.garleria.view.MyEditTextView;
import com.garleria.service.MyTools;

public class UserInfoActivity extends SimpleRootActivity {

	private MyEditTextView userNameET,mobileET,emailET;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("个人信息");
		setRightText("修改");
		userNameET = (MyEditTextView)findViewById(R.id.user_name_et);
		mobileET = (MyEditTextView)findViewById(R.id.mobile_et);
		emailET = (MyEditTextView)findViewById(R.id.email_et);
		refreshView();
		String user_info_host = Const.user_info_host+"uname="+sp.getString("phone", "");
		myLoad.load(this,getBundle(user_info_host,0));
	}
	
	private void refreshView(){
		// The mode comes from the button text, so setRightText must run before this method. Mobile
		// stays disabled while editing, so its loaded value is what gets sent as uname.
		if ("修改".equals(getRigButton().getText())) {
			userNameET.getEditText().setEnabled(false);
			mobileET.getEditText().setEnabled(false);
			emailET.getEditText().setEnabled(false);
		}else {
			userNameET.getEditText().setEnabled(true);
			userNameET.getEditText().requestFocus();
			emailET.getEditText().setEnabled(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			if ("修改".equals(getRigButton().getText())) {
				setRightText("确定");
				refreshView();
			}else {
				String user_realname = userNameET.getText();
				String mobile = mobileET.getText();
				String email = emailET.getText();
				// The checks stop at the first empty field and show one toast.
				if (TextUtils.isEmpty(user_realname)) {
					showToast("姓名不能为空！");
					return;
				}
				if (TextUtils.isEmpty(mobile)) {
					showToast("手机号不能为空！");
					return;
				}
				if (TextUtils.isEmpty(email)) {
					showToast("邮箱不能为空！");
					return;
				}
				// Name and email are encoded with MyTools.encode; the mobile is appended as it is.
				String user_info_change_host = Const.user_info_change_host+"uname="+mobile+"&email="+MyTools.encode(email)+"&user_realname="+MyTools.encode(user_realname);
				myLoad.load(this,getBundle(user_info_change_host,1));
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		switch (data.getInt("asyncTag")) {
		case 0:
			if (checkResponseData(data)) {
				UserBean userBean = getBeanData(data, UserBean.class);
				// On "00" the fields are filled and name and email are cached in preferences; any
				// other state shows the server message.
				if ("00".equals(userBean.getInfo_state())) {
					String user_realname = userBean.getProfile().getUser_realname();
					String email = userBean.getProfile().getEmail();
					String mobile = userBean.getProfile().getMobile();
					userNameET.getEditText().setText(user_realname);
					mobileET.getEditText().setText(mobile);
					emailET.getEditText().setText(email);
					sp.edit().putString("username", user_realname).commit();
					sp.edit().putString("email", email).commit();
				}else {
					showToast(userBean.getInfo_msg());
				}
			}
			break;
		case 1:
			if (checkResponseData(data)) {
				UserBean userBean = getBeanData(data, UserBean.class);
				if ("00".equals(userBean.getInfo_state())) {
					// Saves the values the user typed, not values from the reply, then closes. The
					// server message is shown whether or not the change succeeded.
					String user_realname = userNameET.getText();
					String email = emailET.getText();
					sp.edit().putString("username", user_realname).commit();
					sp.edit().putString("email", email).commit();
					finish();
				}
				showToast(userBean.getInfo_msg());
			}
			break;

		default:
			break;
		}
	}

}
