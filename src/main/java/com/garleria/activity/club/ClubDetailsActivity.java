/*
 * Shows one club's profile and its paged list of activities, and lets a logged-in user ask to join
 * the club. onCreate reads the clubid, state and club_type extras, builds the list adapter and
 * requests page 1. doInUI then handles either the club-detail reply (tag 0) or the join reply (tag
 * 1). Each detail page appends its activities to listdata, and only page 1 also fills the club
 * header. MyListView checks canLoadData and calls onPageChanging with the next index, which sets
 * page_num and repeats the request; tapping an activity opens its details by activeid.
 */
package com.garleria.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.active.ActiveDetailsActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.bean.ClubDetailsBean;
import com.garleria.bean.JoinClubBean;
import com.garleria.bean.PageBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;
import com.garleria.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClubDetailsActivity extends SimpleRootActivity implements
		AdapterView.OnItemClickListener, AdapterPeculiarListener,
		MyListView.OnPageLoadListener {
	private MyAdapter adapter;
	private MyListView listview;
	/**
	 * Current page; starts at 1 and is overwritten with the page number the server reports in each
	 * reply.
	 */
	private int page_num = 1;
	/**
	 * Total pages from the last reply; stays 0 until the first reply arrives.
	 */
	private int page_count;
	/**
	 * Backing list shared with the adapter; rows are appended page by page and never cleared in
	 * this class.
	 */
	private ArrayList<HashMap<String, Object>> listdata;
	private String clubid;
	/**
	 * Phone number saved in preferences, sent as the user name in every request URL; empty string
	 * when none is saved.
	 */
	private String uname;

	public ClubDetailsActivity() {
		listdata = new ArrayList<HashMap<String, Object>>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("俱乐部详情");
		String state = getIntent().getStringExtra("state");
		String club_type = getIntent().getStringExtra("club_type");
		// Club type 3 leaves the right button untouched. For other types, state "0" means not yet
		// joined; any other value, null included, shows the button as joined and disabled.
		if(!"3".equals(club_type)){
			if ("0".equals(state)) {
				setRightText("我想加入");
				getRigButton().setEnabled(true);
			} else {
				setRightText("已加入");
				getRigButton().setEnabled(false);
			}
		}
		
		listview = (MyListView) findViewById(R.id.active_listview);
		// Each key is bound to the view id at the same index in the array below, so active_pic
		// fills active_img and active_peoplenum fills active_people_tv.
		String from[] = { "active_pic", "active_type", "activetitle",
				"activestart", "status", "active_peoplenum" };
		adapter = new MyAdapter(this, listdata, R.layout.club_details_item,
				from, new int[] { R.id.active_img, R.id.active_type_tv,
						R.id.active_title_tv, R.id.active_time_tv,R.id.active_status_tv,R.id.active_people_tv });
		// These two views get text built in handlePeculiarView instead of the plain bound value.
		adapter.setPeculiarListener(this, R.id.active_time_tv,R.id.active_people_tv);
		adapter.setDefulatDrawableId(R.drawable.def_img);
		listview.setAdapter(adapter);
		listview.setOnPageLoadListener(this);
		listview.setOnItemClickListener(this);
		// clubid and uname must be set before getData, since both go into its URL.
		clubid = getIntent().getStringExtra("clubid");
		uname = sp.getString("phone", "");
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getData() {
		// With clubid 5 and page_num 2, the query ends in "&clubid=5&page=2".
		String path = Const.club_detail_host + "uname=" + uname + "&clubid="
				+ clubid + "&page=" + page_num;
		// Tag 0 here pairs with case 0 in doInUI.
		myLoad.load(this, getBundle(path, 0));
	}

	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		ClubDetailsBean club_bean;
		JoinClubBean jcbean;
		switch (data.getInt("asyncTag")) {
		case 0:
			if (checkResponseData(data)) {
				club_bean = getBeanData(data, ClubDetailsBean.class);
				// Only state "00" counts as success; any other state shows the server message and
				// closes the screen.
				if ("00".equals(club_bean.getClub_detail_state())) {
					try {
						PageBean pb = club_bean.getPages();
						// page_num takes the server's value so canLoadData compares against the
						// page actually loaded; a non-numeric value throws into the catch before
						// any rows are added.
						page_num = Integer.parseInt(pb.getPage_num());
						page_count = Integer.parseInt(pb.getPage_count());
						ClubDetailsBean detBean = club_bean.getClub_detail();
						List<HashMap<String, Object>> list = MyTools
								.beanListToListmap(detBean.getActive());
						// Rows are appended, not replaced, so all loaded pages accumulate in one
						// list.
						listdata.addAll(list);
						adapter.notifyDataSetChanged();
						if (page_num == 1) {// 第一页要填充俱乐部信息
							String activieNum = detBean.getActive_num();
							// A null, empty or "0" activity count shows the no-activities note;
							// otherwise the view keeps its layout text.
							if(TextUtils.isEmpty(activieNum)||"0".equals(activieNum)){
								((TextView) findViewById(R.id.club_active_tv)).setText("该俱乐部暂无活动");
							}
							// 类型为3的部落显示名称、地址和电话
							if ("3".equals(getIntent().getStringExtra("club_type"))) {
								((TextView) findViewById(R.id.club_time_tv))
										.setText("名　　称："
												+ detBean.getClubchnname());
								((TextView) findViewById(R.id.club_area_tv))
										.setText("详细地址："
												+ detBean.getAddress());
								((TextView) findViewById(R.id.club_des_tv))
										.setText("电　　话："
												+ detBean.getMobile());
							} else {
								((TextView) findViewById(R.id.club_time_tv))
										.setText(getString(R.string.club_time_str,
												detBean.getClubbirth()));
								((TextView) findViewById(R.id.club_area_tv))
										.setText(getString(
												R.string.club_area_str,
												detBean.getProvince_name()
														+ detBean.getCity_name()
														+ detBean.getArea_name()));
								((TextView) findViewById(R.id.club_des_tv))
										.setText(getString(R.string.club_des_str,
												detBean.getClubmemo()));

								((TextView) findViewById(R.id.club_people_tv))
										.setText(getString(
												R.string.club_people_str,
												detBean.getClub_people()));
							}
							// The icon is set for every club type, with def_img as the fallback.
							ImageView iv = (ImageView) findViewById(R.id.club_img);
							MyTools.setImageView(detBean.getClubicon(), iv,
									R.drawable.def_img);
						}
					} catch (Exception e) {
						// Any failure while parsing or filling views is logged and swallowed, so
						// the screen stays open with whatever was already shown.
						MyTools.writeLog(e);
					}
				} else {
					showToast(club_bean.getClub_detail_msg());
					finish();
				}
			}
			break;
		case 1:
			if (checkResponseData(data)) {
				jcbean = getBeanData(data, JoinClubBean.class);
				// 02: joined, shown as on opening for a member
				if ("02".equals(jcbean.getJoinclub_state())) {
					setRightText("已加入");
					getRigButton().setEnabled(false);
				}
				// The server message is shown for every join result, successful or not.
				showToast(jcbean.getJoinclub_msg());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:// 加入
			// Without the islogin flag no join request is sent; the login screen opens and the
			// button keeps its state.
			if (sp.getBoolean("islogin", false)) {
				String path = Const.join_club_host + "uname=" + uname
						+ "&clubid=" + clubid;
				myLoad.load(this, getBundle(path, 1));
			} else {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}
			break;

		}
	}

	@Override
	public boolean handlePeculiarView(View v, Object data, View parentView,
			Map<String, Object> dataSet,  int position) {
		// Called by the adapter for the two views registered in onCreate; data is the row value
		// bound to v, and dataSet is the whole row map.
		switch (v.getId()) {
		case R.id.active_time_tv://活动时间
			TextView time_tv = (TextView)v;
			String start_time = (String) dataSet.get("activestart");
			String end_time = (String) dataSet.get("activeend");
			// Example: activestart "9:00" and activeend "11:00" give "时间：9:00——11:00"; a missing
			// key is printed as "null" by string concatenation.
			time_tv.setText("时间："+start_time+"——"+end_time);
			break;
		case R.id.active_people_tv://参加活动人数
			TextView people_tv = (TextView)v;
			// data is the active_peoplenum value, so 12 gives "已有12人参与".
			String people_info = "已有"+data+"人参与";
			people_tv.setText(people_info);
		}
		return true;
	}

	@Override
	public void onPageChanging(int pageSize, int pageIndex) {
		// pageIndex is only the requested page; doInUI sets page_num again from the reply.
		page_num = pageIndex;
		getData();
	}

	@Override
	public boolean canLoadData() {
		// Paging stops once the loaded page equals the total, e.g. page 3 of 3; before any reply
		// page_count is 0, so page 1 still loads.
		return page_num != page_count;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows are the maps built from the activity beans, so activeid is read by key.
		String activeid = (String) ((Map<String, Object>) parent
				.getItemAtPosition(position)).get("activeid");
		Intent intent = new Intent(this, ActiveDetailsActivity.class);
		intent.putExtra("activeid", activeid);
		startActivity(intent);
	}
}
