/*
 * Collects contact details for joining an activity and submits them with the club and activity ids
 * received from ActiveDetailsActivity. A successful join returns to the details screen and closes
 * this form.
 */
package com.garleria.activity.active;

import android.content.Intent;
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

/**
 * 参与活动页面
 */
public class JoinActiveActivity extends SimpleRootActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText("参与活动");
		setRightText("参与");
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.right_btn://提交参与活动请求
				String name=((EditText)findViewById(R.id.name_et)).getText().toString().trim();
				String mobile=((EditText)findViewById(R.id.mobile_et)).getText().toString().trim();
				String email=((EditText)findViewById(R.id.email_et)).getText().toString().trim();
				String count=((EditText)findViewById(R.id.count_et)).getText().toString().trim();
				String str=null;
				// Fields are checked in the order name, mobile, email, count. Only the first empty
				// one is reported, and nothing is sent.
				if(TextUtils.isEmpty(name))
				{
					str="联系人姓名不能为空，请填写";
				}else if(TextUtils.isEmpty(mobile))
				{
					str="联系人手机号不能为空，请填写";
				}else if(TextUtils.isEmpty(email))
				{
					str="email地址不能为空，请填写";
				}else if(TextUtils.isEmpty(count))
				{
					str="参与人数不能为空，请填写";
				}
				if(str!=null)
				{
					showToast(str);
					return;
				}
				String clubid=getIntent().getStringExtra("clubid");
				String activeid=getIntent().getStringExtra("activeid");
				// The trimmed field values go into the query URL-encoded.
				String path=Const.join_active_host+"uname="+sp.getString("phone", "")+"&clubid="+clubid+"&activeid="+activeid+"&username="+MyTools.encode(name)+
						"&usermobile="+MyTools.encode(mobile)+"&useremail="+MyTools.encode(email)+"&userpeoplenum="+MyTools.encode(count);
				loadData(getBundle(path, 0));
				break;
		}
	}
	@Override
	public void doInUI(Bundle data)
	{
		super.doInUI(data);
		if(checkResponseData(data))
		{
			SimpleBean sb=getBeanData(data, SimpleBean.class);
			if("00".equals(sb.getJoinactive_state()))
			{
				Intent intent=new Intent(this,ActiveDetailsActivity.class);
				MobclickAgent.onEvent(this, "join_activity_successful");
				// Clear-top with single-top brings the existing details screen forward and
				// delivers this intent to its onNewIntent, which marks the activity joined.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				// Closing the form keeps it off the back stack once the join is accepted.
				finish();
			}
			// The server message is shown whether or not the join succeeded.
			showToast(sb.getJoinactive_msg());
		}
	}
}
