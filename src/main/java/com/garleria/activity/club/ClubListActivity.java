/*
 * Lists clubs page by page, either filtered by club type or, when opened with a keyword extra, as
 * search results, and lets a logged-in user join or quit a club from each row. getData builds the
 * request URL from uname, clubtype and page_num, plus either the saved city_id or the app's
 * coordinates. doInUI handles three reply tags: 0 for a club page, 1 for a join and 2 for a quit.
 * The filter dialog resets paging and clears listdata before reloading, while paging through
 * MyListView appends rows. Each row's button carries its row map as a tag, which onClick reads to
 * send the request, and clubtype -1 turns that request into a quit.
 */
package com.garleria.activity.club;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.garleria.Const;
import com.garleria.activity.MyApplication;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.login.LoginActivity;
import com.garleria.bean.ClubBean;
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

public class ClubListActivity extends SimpleRootActivity implements
        AdapterView.OnItemClickListener, AdapterPeculiarListener,
        MyListView.OnPageLoadListener {
    private MyAdapter adapter;
    private MyListView listview;
    private int page_num = 1;
    /**
     * Total pages from the last reply; 0 until the first reply arrives.
     */
    private int page_count;
    private int clubtype = 0;/* 是为俱乐部列表传递参数 */
    private ArrayList<HashMap<String, Object>> listdata;
    private String uname;
    /**
     * Non-null only when opened from a search; it changes the title, hides the search bar and
     * switches getData to the search endpoint.
     */
    private String keyword;

    public ClubListActivity() {
        listdata = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyword = getIntent().getStringExtra("keyword");/* 获取传递过来的搜索关键字 */
        /* 从搜索过来的，有keyword参数，隐藏搜索栏 */
        setRightText("筛选");
        if (keyword != null) {
            setTitleText("搜索结果");
            findViewById(R.id.search_ll).setVisibility(View.GONE);
        } else {
            setTitleText("全部");
        }
        // Records an analytics event each time this screen is created.
        MobclickAgent.onEvent(this, "enter_carFriendClub_page");

        listview = (MyListView) findViewById(R.id.club_listview);
        // Keys bind by index: clubicon to club_img, clubchnname to club_title_tv, clubmemo to
        // club_memo_tv and join_status to join_btn.
        adapter = new MyAdapter(this, listdata, R.layout.club_list_item,
                new String[]{"clubicon", "clubchnname","clubmemo",
                        "join_status"},
                new int[]{R.id.club_img, R.id.club_title_tv,
                		R.id.club_memo_tv, R.id.join_btn});
        // join_btn gets its text, tag and listener in handlePeculiarView instead of the raw
        // join_status value.
        adapter.setPeculiarListener(this, R.id.join_btn);
        adapter.setDefulatDrawableId(R.drawable.def_img);
        listview.setAdapter(adapter);
        listview.setOnPageLoadListener(this);
        listview.setOnItemClickListener(this);
        uname = sp.getString("phone", "");
        // Type comes from the caller and is 0 if absent; -1 makes the row buttons quit instead of
        // join.
        clubtype = getIntent().getIntExtra("clubtype", 0);
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so requests sent after returning here use the phone saved at that
        // time.
        uname = sp.getString("phone", "");
    }

    private void getData() {
        String path = Const.club_Host + "uname=" + uname + "&clubtype="
                + clubtype + "&page=" + page_num;
        // sp is replaced with the default shared preferences before city_id is read.
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        String city = sp.getString("city_id", "");
        if ("".equals(city)) {// 没有城市ID时传经纬度
            path = path
                    + "&lng="
                    + ((MyApplication) getApplication()).longitude
                    + "&lat="
                    + ((MyApplication) getApplication()).latitude;
        } else {
            // When a city id is saved, the coordinate parameters are sent empty.
            path = path + "&lng=&lat=";
        }
        if (keyword != null) {
            // In search mode the whole URL is rebuilt, dropping lng and lat, with the keyword
            // encoded and clubtype sent as club_type.
            path = Const.club_search_Host + "uname=" + uname + "&keyword="
                    + MyTools.encode(keyword) + "&club_type=" + clubtype + "&page="
                    + page_num;
        }
        // city_id is appended in both modes and is empty if never saved. Example: city "12" with
        // no keyword gives "...&page=1&lng=&lat=&city_id=12".
        path = path+"&city_id="+city;
        myLoad.load(this, getBundle(path, 0));
    }

    @Override
    public void doInUI(Bundle data) {
        super.doInUI(data);
        ClubBean club_bean;
        JoinClubBean jcbean;
        switch (data.getInt("asyncTag")) {
            case 0:
                if (checkResponseData(data)) {
                    club_bean = getBeanData(data, ClubBean.class);
                    String state = club_bean.getClublist_state();
                    String msg = club_bean.getClublist_msg();
                    
                    // A city id returned by the server is saved, so the next getData sends it
                    // instead of coordinates.
                    String city_id = club_bean.getCity_id();
                    if(city_id!=null){
                    	sp.edit().putString("city_id", city_id).commit();
                    }
                    if (keyword != null) {/* 搜索结果使用state和msg字段 */
                        state = club_bean.getState();
                        msg = club_bean.getMsg();
                    }
                    if ("00".equals(state)) {
                        try {
                            PageBean pb = club_bean.getPages();
                            // page_num is taken from the reply so canLoadData compares against the
                            // page actually returned; a bad number skips appending through the
                            // catch.
                            page_num = Integer.parseInt(pb.getPage_num());
                            page_count = Integer.parseInt(pb.getPage_count());
                            List<HashMap<String, Object>> list = MyTools
                                    .beanListToListmap(club_bean.getClublist());
                            listdata.addAll(list);
                            adapter.notifyDataSetChanged();
                            // Hides the progress bar that onPageChanging shows; only a successful
                            // page reaches this line.
                            listview.setProggressBarVisible(false);
                        } catch (Exception e) {
                            MyTools.writeLog(e);
                        }
                    } else {
                        // On a failed state the message is shown and the list keeps its existing
                        // rows.
                        showToast(msg);
                    }
                }
                break;
            case 1:
                if (checkResponseData(data)) {
                    jcbean = getBeanData(data, JoinClubBean.class);
                    // 02: joined; the club's row then shows it
                    if ("02".equals(jcbean.getJoinclub_state())) {
                        // Every row with the matching clubid is marked joined; join_status "1"
                        // makes its button read 退出 on the next bind.
                        for (HashMap<String, Object> row : listdata) {
                            if (row.get("clubid").equals(jcbean.getClubid()))
                                row.put("join_status", "1");
                        }
                        adapter.notifyDataSetChanged();
                    }
                    showToast(jcbean.getJoinclub_msg());
                }
                break;
            case 2:
                if (checkResponseData(data)) {
                    jcbean = getBeanData(data, JoinClubBean.class);
                    // Quit success is "00", while join success above is "02".
                    // ArrayList.remove(Object) matches by equals, so the first row whose map
                    // contents equal the sent row is dropped.
                    if ("00".equals(jcbean.getQuitclub_state())) {
                        // row is the row whose button sent the quit request, wherever it is now.
                        listdata.remove(data.getSerializable("row"));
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
            case R.id.search_btn:/* 关键词搜索 */
                EditText et = (EditText) findViewById(R.id.search_et);
                // Input that is only whitespace counts as empty after trim.
                String s = et.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    showToast("搜索内容不能为空！");
                } else {
                    // A search opens a new instance of this screen with the keyword and current
                    // type; this list stays as it is.
                    Intent si = new Intent(this, ClubListActivity.class);
                    si.putExtra("keyword", s);
                    si.putExtra("clubtype", clubtype);
                    startActivity(si);
                }
                break;
            case R.id.join_btn:// 加入或退出
                if (sp.getBoolean("islogin", false)) {
                    // The tag is the row map set in handlePeculiarView.
                    Map<String, Object> dataSet = (Map<String, Object>) v
                            .getTag();
                    String clubid = (String) dataSet.get("clubid");
                    // clubtype -1 sends a quit with tag 2 and attaches the row, so doInUI can
                    // remove it; any other type sends a join with tag 1.
                    if (clubtype == -1) {
                        String path = Const.quit_club_host + "uname=" + uname
                                + "&clubid=" + clubid;
                        Bundle bundle = getBundle(path, 2);
                        bundle.putSerializable("row", (HashMap<String, Object>) dataSet);
                        myLoad.load(this, bundle);
                    } else {
                        String path = Const.join_club_host + "uname=" + uname
                                + "&clubid=" + clubid;
                        myLoad.load(this, getBundle(path, 1));
                    }
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.right_btn://筛选
                final String[] arr = getResources().getStringArray(
                        R.array.club_arr);
                // The current clubtype is preselected, and the chosen index becomes the new
                // clubtype sent to the server.
                new AlertDialog.Builder(this).setTitle("请选择").setSingleChoiceItems(arr, clubtype, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Resetting page_num and clearing listdata before getData makes the new
                        // type start from page 1 instead of adding to the old type's rows.
                        page_num = 1;
                        clubtype = which;
                        listdata.clear();
                        adapter.notifyDataSetChanged();
                        getData();
                        setTitleText(arr[which]);
                    }
                }).show();
        }

    }

    @Override
    public boolean handlePeculiarView(View v, Object data, View parentView,
                                      Map<String, Object> dataSet, int position) {
        // Runs on each bind of join_btn. It stores the row map in the tag for onClick and makes
        // this activity the click listener.
        switch (v.getId()) {
            case R.id.join_btn:
                Button btn = (Button) v;
                // Only quit mode (-1) forces the button visible; other types leave visibility as
                // the layout sets it.
                if (clubtype == -1) {
                    btn.setVisibility(View.VISIBLE);
                }
                btn.setTag(dataSet);
                btn.setOnClickListener(this);
                String join_status = (String) dataSet.get("join_status");
                // join_status "0" means not joined and "1" means joined; any other value leaves
                // the button's current text.
                if ("0".equals(join_status)) {
                    btn.setText("我要加入");
                } else if ("1".equals(join_status)) {
                    btn.setText("退出");
                }
        }
        return true;
    }

    @Override
    public void onPageChanging(int pageSize, int pageIndex) {
        page_num = pageIndex;
        // The bar stays visible until a successful page reply hides it in doInUI.
        listview.setProggressBarVisible(true);
        getData();
    }

    @Override
    public boolean canLoadData() {
        // Paging stops once the loaded page equals the total, e.g. page 4 of 4; page_count 0
        // before any reply lets the first load through.
        return page_num != page_count;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row's join_status is passed as state and its club_type as given; ClubDetailsActivity
        // uses both to set up its join button.
        Map<String, Object> map = (Map<String, Object>) parent
                .getItemAtPosition(position);
        String club_id = (String) map.get("clubid");
        String state = (String) map.get("join_status");
        String club_type = (String) map.get("club_type");
        Intent intent = new Intent(this, ClubDetailsActivity.class);
        intent.putExtra("clubid", club_id);
        intent.putExtra("state", state);
        intent.putExtra("club_type", club_type);
        startActivity(intent);
    }
}
