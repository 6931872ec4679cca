/*
 * Shows one activity's details and lets the user join it. onCreate requests the details with tag
 * 0; that reply fills the text views and banner and stores the club and join flags that the join
 * button reads later. Pressing the button either refuses, sends the user to login, posts a direct
 * join with tag 1, or opens JoinActiveActivity for a form. A form join that succeeds comes back
 * through onNewIntent, which marks the button joined.
 */
package com.garleria.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.bean.ActiveBean;
import com.garleria.bean.SimpleBean;
import com.garleria.service.MyTools;
import com.garleria.service.StaticFeild;

import java.util.ArrayList;

/**
 * 活动详情页面
 */
public class ActiveDetailsActivity extends SimpleRootActivity
{
	//为"0"时无需填写参与信息，直接参与
	private String is_join_info;
	//为"0"时尚未加入活动所属的俱乐部
	private String joinclub;
	/**
	 * Starts empty so the club prompt never shows "null" before the details arrive.
	 */
	private String clubname="";
	/**
	 * activeid and clubid go into every join request. clubid, like joinclub and is_join_info,
	 * stays null until the tag 0 reply arrives.
	 */
	private String activeid;
	private String clubid;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText("活动详情");
		MobclickAgent.onEvent(this, "enter_activityPage");
		activeid=getIntent().getStringExtra("activeid");
		String path=Const.activedetail_host+"uname="+sp.getString("phone", "")+"&activeid="+activeid;
		loadData(getBundle(path, 0));
	}
	@Override
	protected void onNewIntent(Intent intent)
	{
		// Reached when JoinActiveActivity relaunches this screen with clear-top and single-top
		// after a successful join, so the existing instance is reused and only its button needs
		// marking.
		super.onNewIntent(intent);
		setRightText("已参与");
		getRigButton().setEnabled(false);
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.right_btn://参与活动
				if("0".equals(joinclub))
				{
					MyTools.showAlert(this, "提示", "请先加入该活动所属的俱乐部"+clubname+"，然后再参与活动");
				}else
				{
					if(sp.getBoolean("islogin", false))
					{
						// Direct join: name, mobile and email are sent empty, and the party size
						// is fixed at 1.
						if("0".equals(is_join_info))
						{
							String path=Const.join_active_host+"uname="+sp.getString("phone", "")+"&clubid="+clubid+
									"&activeid="+activeid+"&username="+"&usermobile="+"&useremail="+"&userpeoplenum="+"1";
							loadData(getBundle(path, 1));
						}else
						{
							Intent intent=new Intent(this,JoinActiveActivity.class);
							intent.putExtra("clubid", clubid);
							intent.putExtra("activeid", activeid);
							startActivity(intent);
						}					
					}else
					{
						Intent intent=new Intent(this,LoginActivity.class);
						startActivity(intent);
					}
				}
				break;
		}
	}
	@Override
	public void doInUI(Bundle data)
	{
		super.doInUI(data);
		int tag=data.getInt("asyncTag");
		if(tag==1)
		{
			if(checkResponseData(data))
			{
				SimpleBean sb=getBeanData(data, SimpleBean.class);
				// The button is disabled only on a "00" state, but the server message is shown
				// either way.
				if("00".equals(sb.getJoinactive_state()))
				{
					setRightText("已参与");
					getRigButton().setEnabled(false);
				}
				MyTools.showAlert(this, "提示", sb.getJoinactive_msg());
			}
		}else if(tag==0)
		{
			if(checkResponseData(data))
			{
				ActiveBean activeData = getBeanData(data, ActiveBean.class);
				if("00".equals(activeData.getActive_detail_state()))
				{
					ActiveBean bean=activeData.getActive_detail();
					clubid=bean.getClubid();
					joinclub=bean.getJoinclub();
					is_join_info=bean.getIs_join_info();
					clubname=bean.getClubname();
					// Join is offered only when the user has not joined and the status is "进行中".
					// Otherwise the button is disabled and shows the status text if the user has
					// not joined, or "已参与" if they have.
					if("0".equals(bean.getJoin_status())&&"进行中".equals(bean.getStatus()))
					{
						setRightText("参与");
						getRigButton().setEnabled(true);
					}else
					{
						if("0".equals(bean.getJoin_status()))
						{
							setRightText(bean.getStatus());
						}else
						{
							setRightText("已参与");
						}
						getRigButton().setEnabled(false);
					}
					((TextView)findViewById(R.id.active_detail_name_tv)).setText(bean.getActivetitle());
					((TextView)findViewById(R.id.club_name_tv)).setText(bean.getClubname());
					((TextView)findViewById(R.id.active_type_tv)).setText(bean.getActive_type());
					String address="地点："+bean.getProvince_name()+bean.getCity_name()+bean.getArea_name()+bean.getAddress();
					((TextView)findViewById(R.id.active_address_tv)).setText(address);
					((TextView)findViewById(R.id.active_people_tv)).setText(getString(R.string.active_people_str, bean.getActive_peoplenum()));
					String time="时间："+bean.getActivestart()+"——"+bean.getActiveend();
					((TextView)findViewById(R.id.active_time_tv)).setText(time);
					((TextView)findViewById(R.id.active_des_tv)).setText(bean.getActivecontent());
					ArrayList<String> pic_list=bean.getActive_pic_list();
					ViewFlipper vf=(ViewFlipper) findViewById(R.id.active_vf);
					// Each picture becomes its own flipper child. With no list, the single
					// active_pic fills the banner instead.
					if(pic_list!=null&&!pic_list.isEmpty())
					{
						for(String imagePath:pic_list)
						{
							ImageView image=getImageView();
							MyTools.setImageView(imagePath, image, R.drawable.active_detail);
							vf.addView(image);
						}
						if(pic_list.size()>1)
						{
							vf.setAutoStart(true);
							vf.startFlipping();
						}
					}else
					{
						ImageView image=getImageView();
						MyTools.setImageView(bean.getActive_pic(), image, R.drawable.active_detail);
						vf.addView(image);
					}
				}else
				{
					// A non-"00" state closes the screen and shows the server's message.
					finish();
					showToast(activeData.getActive_detail_msg());
				}
			}
		}
	}
	private ImageView getImageView()
	{
		ImageView image=(ImageView) getLayoutInflater().inflate(R.layout.active_imageview, null);
		// Width is StaticFeild.width and height is MyTools.dip2px(150f).
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(StaticFeild.width, MyTools.dip2px(300/2f));
		image.setLayoutParams(lp);
		return image;
	}
}
