/*
 * Shows one station's name, address and fuel prices straight from the intent extras, then fills in
 * the discount description and comments when the detail request returns. onCreate starts the
 * request by station id before building the static part, and doInUI handles the reply. The
 * location icon opens the map with the station bean passed on from the list screen.
 */
package com.garleria.activity.gasstation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garleria.Const;
import com.garleria.activity.R;
import com.garleria.activity.SimpleRootActivity;
import com.garleria.activity.map.LocationOverlay;
import com.garleria.bean.GasstationBean;
import com.garleria.bean.GasstationDetailBean;

import java.util.ArrayList;

public class GasstationDetailActivity extends SimpleRootActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setTitleText("加油站信息");
		String id = getIntent().getStringExtra("id");
		// The id comes from the list screen's extra; a missing id is appended as the text "null".
		Bundle bundle = getBundle(Const.gasstation_detail_host+"station_id="+id, 0);
		loadData(bundle);
		
		TextView gas_name_tv = (TextView) findViewById(R.id.gasstation_name_tv);
		TextView addr_tv = (TextView) findViewById(R.id.addr_tv);
		gas_name_tv.setText("名称："+getIntent().getStringExtra("name"));
		addr_tv.setText("地址："+getIntent().getStringExtra("addr"));
		findViewById(R.id.weizhi_icon).setOnClickListener(this);
		
		LinearLayout ll=(LinearLayout)findViewById(R.id.gas_type_ll);
		
		// The list screen puts the station's fuel list under "gastype"; without it no price rows
		// are shown.
		ArrayList<GasstationBean> typeList=(ArrayList<GasstationBean>) getIntent().getSerializableExtra("gastype");
		
		if(typeList!=null){
			int size=typeList.size();
			for (int i = 0; i < size; i++) {									
				GasstationBean bean=typeList.get(i);
				TextView tv=(TextView)getLayoutInflater().inflate(R.layout.gas_text, null);
				tv.setText(getString(R.string.gasstation_type_price_str, bean.getGas_type(),bean.getPrice(),bean.getSave()));
				ll.addView(tv);
				// Adds a separator between rows but not after the last one; inflating with ll as
				// root attaches the line to ll.
				if (i != size - 1) {
					getLayoutInflater().inflate(R.layout.line_view, ll);
				}					
			}
		}

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.weizhi_icon:
			Intent intent = new Intent(this,LocationOverlay.class); 
			intent.putExtra("bean", getIntent().getSerializableExtra("bean"));
			// Brings an already running map screen to the front instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void doInUI(Bundle data) {
		super.doInUI(data);
		if(checkResponseData(data)){
			GasstationDetailBean gdb = getBeanData(data, GasstationDetailBean.class);
			if("00".equals(gdb.getState())){
				GasstationDetailBean bean=gdb.getDetail();
				TextView desctv=(TextView)findViewById(R.id.station_desc);
				String text=bean.getDiscount_desc();
				// Without a discount description, both its title and its text are hidden.
				if(text!=null){
					desctv.setText(text.trim());
				}else{
					findViewById(R.id.desc_title_tv).setVisibility(View.GONE);
					desctv.setVisibility(View.GONE);
				}
				
				ArrayList<GasstationDetailBean> list = gdb.getComment();
				TextView tv=(TextView)findViewById(R.id.comment_title_tv);
				LinearLayout ll=(LinearLayout)findViewById(R.id.comment_ll);
				if(list!=null&&!list.isEmpty()){
					int size=list.size();
					
					// The comment title shows the count, so three comments give "评论(3)".
					tv.setText("评论("+size+")");
					for (int i = 0; i < size; i++) {
						GasstationDetailBean b=list.get(i);
						
						View v=getLayoutInflater().inflate(R.layout.comment_list_item, null);
						TextView comment_nametv=(TextView)v.findViewById(R.id.comment_name);
						TextView comment_contenttv=(TextView)v.findViewById(R.id.comment_content);
						TextView comment_timetv=(TextView)v.findViewById(R.id.comment_time);
						
						comment_nametv.setText(b.getComment_name());
						comment_contenttv.setText(b.getComment_content());
						comment_timetv.setText(b.getComment_on());
						ll.addView(v);
						if (i != size - 1) {
							getLayoutInflater().inflate(R.layout.line_view, ll);
						}
					}
				}else{
					// A null or empty comment list hides the whole comment section and its title.
					ll.setVisibility(View.GONE);
					tv.setVisibility(View.GONE);
				}

			}else{
				showToast(gdb.getMsg());
			}
		}
	}

}
