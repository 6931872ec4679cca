/*
 * Changes the logged-in user's password. The confirm button validates the three fields, then sends
 * the stored phone number with both encoded passwords to the change-password host. The reply in
 * doInUI closes the screen when password_state is "00" and always shows the server's message.
 */
package com.garleria.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.ChangePasswordBean;
import com.garleria.view.MyEditTextView;
import com.garleria.service.MyTools;

public class ChangePasswordActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("修改密码");
		setRightText("确认");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			MyEditTextView old_et = (MyEditTextView) findViewById(R.id.old_ps_et);
			MyEditTextView new_et = (MyEditTextView) findViewById(R.id.new_ps_et);
			MyEditTextView again_et = (MyEditTextView) findViewById(R.id.again_ps_et);
			String old_ps = old_et.getText();
			String new_ps = new_et.getText();
			String again_ps = again_et.getText();
			// Checks run in order and stop at the first failure with its own toast, so only one
			// message is shown and no request is sent.
			if (TextUtils.isEmpty(old_ps)) {
				showToast("当前密码不能为空！");
				break;
			}
			if (TextUtils.isEmpty(new_ps)) {
				showToast("新密码不能为空！");
				break;
			}
			if (TextUtils.isEmpty(again_ps)) {
				showToast("确认新密码不能为空！");
				break;
			}
			// The new and repeated passwords must be exactly equal; the old password is not
			// compared with the new one.
			if (!new_ps.equals(again_ps)) {
				showToast("两次输入的新密码不一样，请重新输入！");
				break;
			}
			String path = Const.change_password_host + "uname="
					+ sp.getString("phone", "") + "&oldpass=" + MyTools.encode(old_ps)
					+ "&newpass=" + MyTools.encode(new_ps);
			Bundle b = getBundle(path, 0);
			myLoad.load(this, b);
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if (checkResponseData(data)) {
			ChangePasswordBean bean = getBeanData(data,
					ChangePasswordBean.class);
			if ("00".equals(bean.getPassword_state())) {
				finish();
			}
			showToast(bean.getPassword_msg());
		}
	}

}
