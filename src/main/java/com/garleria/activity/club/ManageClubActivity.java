/*
 * Lists the clubs the saved user has joined, showing each club's name and join time, with one
 * unpaged request. getData sends uname with tag 0, and doInUI fills listdata from user_club, or
 * shows a toast when that list is empty or the state is not "00". handlePeculiarView hides each
 * row's image and button but still wires the button's tag and listener. A click would send a quit
 * request with tag 1 that carries the row's index, and a "00" reply removes that index from
 * listdata.
 */
package com.garleria.activity.club;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.bean.JoinClubBean;
import com.garleria.bean.UserClubBean;
import com.garleria.listener.AdapterPeculiarListener;
import com.garleria.service.MyAdapter;
import com.garleria.service.MyTools;
import com.garleria.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理俱乐部
 */
public class ManageClubActivity extends SimpleRootActivity implements AdapterPeculiarListener{
    private MyAdapter adapter;
    private MyListView listview;
    private ArrayList<HashMap<String, Object>> listdata;
    private String uname;
    
    public ManageClubActivity (){
        listdata = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Selects the club_list layout before super.onCreate runs; club_listview is then looked up
    	// in it.
    	setResourceID(R.layout.club_list);
        super.onCreate(savedInstanceState);
        setTitleText("俱乐部管理");
        listview = (MyListView) findViewById(R.id.club_listview);
        // jointime is bound to the memo view and clubid to the button, so handlePeculiarView
        // receives jointime as data for club_memo_tv.
        adapter = new MyAdapter(this, listdata, R.layout.club_list_item, new String[] {
        		"clubicon", "clubchnname", "jointime", "clubid"},
                new int[] {R.id.club_img, R.id.club_title_tv, R.id.club_memo_tv, R.id.join_btn});
        adapter.setPeculiarListener(this, R.id.club_img, R.id.join_btn, R.id.club_memo_tv);
        listview.setAdapter(adapter);
        uname = sp.getString("phone", "");
        // No page listener is set, so this single request loads the whole list.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	private void getData() {
		String path = Const.user_clublist_host + "uname=" + uname;
		myLoad.load(this, getBundle(path, 0));
	}

    @Override
    public void doInUI(Bundle data) {
        super.doInUI(data);
        UserClubBean club_bean;
        JoinClubBean jcbean;
        switch (data.getInt("asyncTag")) {
            case 0:
            	if(checkResponseData(data)){
            		club_bean = getBeanData(data, UserClubBean.class);
            		ArrayList<UserClubBean> al = club_bean.getUser_club();
                    if ("00".equals(club_bean.getUserclub_state())) {
                   	       // A null or empty list with state "00" shows the not-joined message and
                   	       // leaves the list empty.
                   	       if(al==null||al.isEmpty()){
                           	showToast("您还未加入俱乐部");
                           }else{
                            try {
                                List<HashMap<String, Object>> list = MyTools.beanListToListmap(al);
                                listdata.addAll(list);
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                MyTools.writeLog(e);
                            }
                           }
                    } else {
                        showToast(club_bean.getUserclub_msg());
                    }
            	}
                break;
            case 1:
            	if(checkResponseData(data)){
            		jcbean = getBeanData(data, JoinClubBean.class);
                    if ("00".equals(jcbean.getQuitclub_state())) {
                        // Removes by the index recorded when the quit was sent; remove(int) shifts
                        // later rows up by one.
                        listdata.remove(data.getInt("index"));
                        adapter.notifyDataSetChanged();
                    }
                showToast(jcbean.getQuitclub_msg());
            	}
            	break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.join_btn:// 退出俱乐部
            	Map<String,Object> map = (Map<String,Object>)v.getTag();
            	String path =  Const.quit_club_host + "uname=" + uname + "&clubid=" + map.get("clubid");
            	Bundle bundle = getBundle(path, 1);
            	// indexOf matches by map equals and records the first equal row's position, which
            	// doInUI later removes.
            	bundle.putInt("index", this.listdata.indexOf(map));
            	myLoad.load(this, bundle);
                break;
        }

    }

	@Override
	public boolean handlePeculiarView(View v, Object data, View parentView,
			Map<String, Object> dataSet, int position) {
		switch(v.getId()){
		case R.id.club_img:
			v.setVisibility(View.GONE);//俱乐部缩略图不显示
			break;
		case R.id.club_memo_tv:
			TextView tv = (TextView)v;
			// Shows the join time followed by 加入.
			tv.setText(data+"加入");
			break;
		case R.id.join_btn:
			v.setVisibility(View.GONE);//退出按钮不显示
			Button btn = (Button)v;
			btn.setText("退出");
			// Tag and listener are still set, so onClick can read clubid from the row map.
			btn.setTag(dataSet);
			btn.setOnClickListener(this);
			break;
		}
		return true;
	}
}
