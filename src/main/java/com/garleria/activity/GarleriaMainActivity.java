/*
 * Builds the home screen: a banner flipper filled from the "images" extra, three entry tiles whose
 * subtitles follow the login flag, and taps that lead to other screens. A banner tap looks up the
 * "link_to" entry at the shown child's position and turns it into either a web page or an in-app
 * screen. Every click path except the violation query sets one intent that onClick starts at its
 * end. The violation query instead sends a request, and its reply arrives in doInUI, which picks
 * the car list or the query form.
 */
package com.garleria.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.active.ActiveDetailsActivity;
import com.garleria.activity.active.ActiveListActivity;
import com.garleria.activity.club.ClubDetailsActivity;
import com.garleria.activity.club.ClubListActivity;
import com.garleria.activity.gasCard.GasCardMainActivity;
import com.garleria.activity.gasstation.GasstationActivity;
import com.garleria.activity.gasstation.GasstationDetailActivity;
import com.garleria.activity.help.HelpListActivity;
import com.garleria.activity.violationQuery.ViolationQueryActivity;
import com.garleria.activity.violationQuery.ViolationQueryListActivity;
import com.garleria.bean.ViolationCarBean;
import com.garleria.service.MyTools;

/**
 * 首页
 */
public class GarleriaMainActivity extends BaseActivity
{
	private static final String urltag="http://";//活动图片链接到网页标记
	private static final String actionTag="action://";//活动图片链接到activity页面标记
	private ViewFlipper vf;
	/**
	 * Parallel to the "images" extra: entry i is the link for banner child i, and the array is
	 * null when the extra is absent.
	 */
	private String[]link_tos;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addViewToRoot(null);
		findViewById(R.id.shengyou_item).setOnClickListener(this);
		findViewById(R.id.huodong_item).setOnClickListener(this);
		findViewById(R.id.julebu_item).setOnClickListener(this);
		vf=(ViewFlipper) findViewById(R.id.active_vf);
		String[] images=getIntent().getStringArrayExtra("images");
		link_tos=getIntent().getStringArrayExtra("link_to");
		if(images!=null)
		{
			for (int i = 0; i < images.length; i++)
			{
				ImageView image;
				if(i==0)
				{
					// The first image reuses the child already inside the flipper. Later images
					// are inflated and appended in array order, so each child index equals its
					// array index.
					image=(ImageView) vf.getChildAt(0);
				}else
				{
					image=getImageView();					
					vf.addView(image);
				}
				MyTools.setImageView(images[i], image,R.drawable.img_jiazai);
			}
			// Flipping starts only with two or more images, so a single banner stays still.
			if(images.length>1)
			{
				vf.setAutoStart(true);
				vf.startFlipping();
			}
		}
		vf.setOnClickListener(this);
	}
	@Override
	protected void onResume() 
	{
		super.onResume();
		// Runs on every resume, so the subtitles change as soon as the screen returns after a
		// login or logout.
		initText(sp.getBoolean("islogin", false));
	}
	public void initText(boolean islogin)
	{
		TextView shengyou_tv=(TextView) findViewById(R.id.shengyou_des);
		TextView huodong_tv=(TextView) findViewById(R.id.huodong_des);
		TextView julebu_tv=(TextView) findViewById(R.id.julebu_des);
		if(islogin)
		{
			// Each stored text falls back to the view's current text when its key is missing.
			shengyou_tv.setText(sp.getString("common_sense", shengyou_tv.getText().toString()));
			huodong_tv.setText(sp.getString("active_news", huodong_tv.getText().toString()));
			julebu_tv.setText(sp.getString("club_news", julebu_tv.getText().toString()));
		}else
		{
			shengyou_tv.setText("汽车百科　省油窍门　常见问题");
			huodong_tv.setText("客户端直接报名参与");
			julebu_tv.setText("精彩活动　超值优惠　分享快乐");
		}
	}
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		Intent intent=null;
		switch (v.getId())
		{
			case R.id.active_vf:
				// The position of the shown child selects the matching link_to entry (none: no link).
				int i=vf.indexOfChild(vf.getCurrentView());
				String linkstr=link_tos!=null&&i<link_tos.length?link_tos[i]:"";
				if(linkstr.startsWith(urltag))
				{
					intent=new Intent(this,MyWebViewActivity.class);
					intent.putExtra("path", linkstr);
				}else if(linkstr.startsWith(actionTag))
				{
					String action=linkstr.substring(actionTag.length());
					String actionId=null;
					// The text after the first slash is the id. For example, "club/12" gives
					// actionId "12" and opens ClubDetailsActivity, while "club" alone leaves it
					// null and opens ClubListActivity.
					if(action.contains("/"))
					{
						actionId=action.substring(action.indexOf("/")+1);
					}
					if(action.startsWith("station"))
					{
						if(actionId!=null)
						{
							intent=new Intent(this,GasstationDetailActivity.class);
							intent.putExtra("id", actionId);
						}else
						{
							intent=new Intent(this,GasstationActivity.class);
						}
					}else if(action.startsWith("club"))
					{
						if(actionId!=null)
						{
							intent=new Intent(this,ClubDetailsActivity.class);
							intent.putExtra("clubid", actionId);
						}else
						{
							intent=new Intent(this,ClubListActivity.class);
						}
					}else if(action.startsWith("active"))
					{
						if(actionId!=null)
						{
							intent=new Intent(this,ActiveDetailsActivity.class);
							intent.putExtra("activeid", actionId);
						}else
						{
							intent=new Intent(this,ActiveListActivity.class);
						}
					}else if(action.startsWith("buycard"))
					{
						intent=new Intent(this,GasCardMainActivity.class);
					}else if(action.startsWith("violation"))
					{
						// Leaves intent null; the screen change happens later in doInUI.
						toViolation();
					}
				}
				break;
			case R.id.shengyou_item://跳转至省油知识页面
				intent=new Intent(this,HelpListActivity.class);
				break;
			case R.id.huodong_item://跳转至活动列表页面
				intent=new Intent(this,ActiveListActivity.class);
				break;
			case R.id.julebu_item://跳转至俱乐部列表页面
				intent=new Intent(this,ClubListActivity.class);
				intent.putExtra("clubtype", "0");
				break;
			case R.id.buy_card_btn://跳转至加油卡主页
				intent=new Intent(this,GasCardMainActivity.class);
				MobclickAgent.onEvent(this, "click_buyOilcard");
				break;
			case R.id.weizhang_btn://违章查询
				toViolation();
				break;
			default:
				break;
		}
		if(intent!=null)startActivity(intent);
	}
	private void toViolation()
	{
		if(sp.getBoolean("violation_switch", true))
		{
			Intent intent=new Intent();
			// The parent activity's class name travels in the intent handed to MyTools.isLogin,
			// and the list is requested only when that call returns true.
			intent.putExtra("clazz", getParent().getClass().getName());
			if(MyTools.isLogin(this, intent))
			{
				myLoad.setListener(this);
				// The tag 1 is what doInUI's case 1 reacts to.
				Bundle bundle=getBundle(Const.violation_list_host+"uname="+sp.getString("phone", ""), 1);
				myLoad.load(this, bundle);
			}
		}else
		{
			MyTools.showAlert(this, "该功能正在改版升级，请您稍后再试！");
		}
	}
	@Override
	public void doInUI(Bundle data)
	{
		super.doInUI(data);
		switch (data.getInt("asyncTag"))
		{
			case 1:
				if(checkResponseData(data))
				{
					ViolationCarBean bean=getBeanData(data, ViolationCarBean.class);
					// A "00" state with at least one car opens the car list carrying the bean. Any
					// other state, or an empty car list, opens the empty query form.
					if("00".equals(bean.getState())&&bean.getCars()!=null&&bean.getCars().size()>0)
					{
						Intent intent=new Intent(this,ViolationQueryListActivity.class);
						intent.putExtra("bean", bean);
						startActivity(intent);
					}else
					{
						startActivity(new Intent(this, ViolationQueryActivity.class));
					}
				}
				break;
		}
	}
	private ImageView getImageView()
	{
		ImageView image=(ImageView) getLayoutInflater().inflate(R.layout.active_imageview, null);
		// Full width, with height from MyTools.hpx2otherpx(183f).
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyTools.hpx2otherpx(366/2f));
		image.setLayoutParams(lp);
		return image;
	}
}
