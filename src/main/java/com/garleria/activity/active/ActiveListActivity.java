/*
 * Shows a paged list of activities: either all of them, or the user's own when the "isUserActive"
 * extra is true. getData requests page page_num. Each successful reply updates page_num and
 * page_count from its page info and appends its rows to listdata, which backs the adapter.
 * MyListView drives paging through onPageChanging and canLoadData, and tapping a row opens that
 * activity's details.
 */
package com.garleria.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.ActiveBean;
import com.garleria.bean.PageBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;
import com.garleria.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 活动列表页面
 */
public class ActiveListActivity extends SimpleRootActivity implements AdapterView.OnItemClickListener,AdapterPeculiarListener,MyListView.OnPageLoadListener
{
	private MyListView listview;
	private MyAdapter adapter;
	private ArrayList<HashMap<String, Object>> listdata=new ArrayList<HashMap<String,Object>>();
	private int page_num=1;
	/**
	 * Zero until the first reply, so canLoadData returns true before then.
	 */
	private int page_count;
	private boolean isUserActive;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleText("活动列表");
		MobclickAgent.onEvent(this, "enter_activite_page");
		isUserActive=getIntent().getBooleanExtra("isUserActive", false);
		listview=(MyListView) findViewById(R.id.active_listview);
		String[] from=new String[]{"active_pic","active_type","activetitle","activestart","status","active_peoplenum"};
		adapter=new MyAdapter(this, listdata, R.layout.club_details_item, from, new int[]{R.id.active_img,R.id.active_type_tv,R.id.active_title_tv,R.id.active_time_tv,R.id.active_status_tv,R.id.active_people_tv});
		// These two views are filled by handlePeculiarView instead of plain binding.
		adapter.setPeculiarListener(this, R.id.active_time_tv,R.id.active_people_tv);
		adapter.setDefulatDrawableId(R.drawable.def_img);
		listview.setAdapter(adapter);
		listview.setOnPageLoadListener(this);
		listview.setOnItemClickListener(this);
		getData();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	private void getData()
	{
		String path=Const.activelist_host+"page="+page_num;
		if(isUserActive)
		{
			// The user's list swaps the host and adds uname before the page number.
			path=Const.user_activelist_host+"uname="+uname+"&page="+page_num;
		}
		myLoad.load(this, getBundle(path, 0));
	}
	@Override
	public void doInUI(Bundle data)
	{
		super.doInUI(data);
		switch (data.getInt("asyncTag"))
		{
			case 0:
				if(checkResponseData(data))
				{
					ActiveBean bean=getBeanData(data, ActiveBean.class);
					String code=bean.getActive_state();
					// Each mode reads its own state code, and later its own list and message.
					if(isUserActive)
					{
						code=bean.getUseractive_state();
					}
					if("00".equals(code))
					{
						try
						{
							PageBean pb=bean.getPages();
							// A page number that fails to parse is caught and logged, and that
							// reply's rows are not added.
							page_num=Integer.parseInt(pb.getPage_num());
							page_count=Integer.parseInt(pb.getPage_count());
							if(isUserActive)
							{
								listdata.addAll(MyTools.beanListToListmap(bean.getUser_active_list()));
							}else
							{
								listdata.addAll(MyTools.beanListToListmap(bean.getActivelist()));
							}
							adapter.notifyDataSetChanged();
						}catch(Exception e)
						{
							MyTools.writeLog(e);
						}						
					}else
					{
						// A non-"00" state shows the matching message and closes the list.
						if(isUserActive)
						{
							showToast(bean.getUseractive_msg());
						}else
						{
							showToast(bean.getActive_msg());
						}
						finish();
					}
				}
				break;
		}
	}
	@Override
	public boolean handlePeculiarView(View v,Object data,View parentView,Map<String, Object> dataSet,int position)
	{
		switch (v.getId())
		{
			case R.id.active_time_tv:
				TextView time_tv=(TextView) v;
				String start_time=(String) dataSet.get("activestart");
				String end_time=(String) dataSet.get("activeend");
				// The row map holds both ends, so one view shows "时间：start——end".
				time_tv.setText("时间："+start_time+"——"+end_time);
				break;
			case R.id.active_people_tv:
				TextView people_tv=(TextView) v;
				// data is the value bound to this view, the active_peoplenum column by its
				// position in from.
				people_tv.setText(getString(R.string.active_people_str, data));
				break;
		}
		return true;
	}
	@Override
	public void onPageChanging(int pageSize,int pageIndex)
	{
		// The list's page index replaces page_num before fetching, so the URL asks for that page.
		page_num=pageIndex;
		getData();
	}
	@Override
	public boolean canLoadData()
	{
		// For example, after page 2 of 3 this is true, and once page_num equals page_count, as in
		// 3 of 3, no more pages load.
		return page_num!=page_count;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Each row map carries "activeid", which the details screen needs for its request.
		String activeid=(String) ((Map)parent.getItemAtPosition(position)).get("activeid");
		Intent intent=new Intent(this,ActiveDetailsActivity.class);
		intent.putExtra("activeid", activeid);
		startActivity(intent);
	}
}
