/*
 * Collects feedback text and submits it, with the stored phone number as uname, through the
 * inherited loader. A reply with state "00" logs a success event and closes the screen, and the
 * server message is shown as a toast in every case.
 */
package com.garleria.activity.help;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.SimpleBean;
import com.garleria.service.MyTools;

public class FeedBackActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(FeedBackActivity.this, "enter_userfeedback");
		setTitleText("建议反馈");
		setRightText("提交");
	}

	@Override
	public void onClick(View v) { super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			EditText et = (EditText) findViewById(R.id.feed_et);
			String content = et.getText().toString().trim();
			// The length check runs on trimmed text, so "  abcd  " (4 characters) is rejected
			// while "abcde" passes.
			if (!TextUtils.isEmpty(content)&&content.length()>=5) {
				// The content is encoded with MyTools.encode before going into the query; the
				// phone is read from the preferences written at login, or empty if none is stored.
				String path =Const.feedback_add_host+"uname="+sp.getString("phone", "")+"&content="+MyTools.encode(content);
				Bundle bundle = getBundle(path, 0);
				loadData(bundle);
			}else{
				showToast("意见内容不能为空，且必须大于5个字");
			}
			break;
		}
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if(checkResponseData(data)){
			SimpleBean bean=getBeanData(data, SimpleBean.class);
			if("00".equals(bean.getState())){
				MobclickAgent.onEvent(FeedBackActivity.this, "feedback_Successful");
				finish();
			}
			showToast(bean.getMsg());
		}
	}

}
