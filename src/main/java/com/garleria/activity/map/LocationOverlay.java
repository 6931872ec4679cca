/*
 * Shows gas stations as map markers, together with the user's own position and compass, and opens
 * a station's detail screen from a marker popup. The stations come from the static beanlist, or
 * from a single "bean" extra that replaces it. onCreate turns each station into a marker item and
 * hands the items to OverItemT. OverItemT shows the popup and tags its button with the marker
 * index, and onClick maps that index back through markedList. onResume and onPause start and stop
 * location updates and the shared map manager in step with the screen.
 */
package com.garleria.activity.map;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.umeng.analytics.MobclickAgent;
import com.garleria.activity.MyApplication;
import com.garleria.activity.R;
import com.garleria.activity.gasstation.GasstationDetailActivity;
import com.garleria.bean.GasstationBean;
import com.garleria.service.MyTools;

import java.util.ArrayList;

public class LocationOverlay extends MapActivity implements View.OnClickListener{
	
	/**
	 * Static and shared. onCreate walks all of it, so it must be filled before this screen starts
	 * unless a "bean" extra is passed.
	 */
	public static ArrayList<GasstationBean> beanlist;
	/** The stations that got a marker, by marker index (a station without coordinates gets none). */
	private ArrayList<GasstationBean> markedList = new ArrayList<GasstationBean>();
	
	MapView 		mMapView 			= null;
	LocationListener mLocationListener 	= null;
	MyLocationOverlay mLocationOverlay 	= null;
    View 			mPopView 			= null;
    OverItemT 		overitem 			= null;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "enter_map_page");
		setContentView(R.layout.mapview);
		findViewById(R.id.left_btn).setOnClickListener(this);
		findViewById(R.id.list_btn).setOnClickListener(this);
		GasstationBean bean = (GasstationBean) getIntent().getSerializableExtra("bean");
		if(bean != null){
			beanlist = new ArrayList<GasstationBean>();
			beanlist.add(bean);
		}
		MyApplication app = (MyApplication)this.getApplication();
		// The map manager lives on the application object, so it is created and initialised only
		// once and later map screens reuse it.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplication());
			/**
			 * 如果BMapManager没有初始化则初始化BMapManager
			 */
			app.mBMapMan.init(app.mStrKey,new MyApplication.MyGeneralListener());
		}
		app.mBMapMan.start();
		super.initMapActivity(app.mBMapMan);

		mMapView = (MapView)findViewById(R.id.bmapView);
		mMapView.setBuiltInZoomControls(true);
		mMapView.setDrawOverlayWhenZooming(true);
		
        mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMapView.getOverlays().add(mLocationOverlay);
		
		Drawable marker = getResources().getDrawable(R.drawable.iconmarka);
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

        ArrayList<OverlayItem> olist = new ArrayList<OverlayItem>();
        
        GasstationBean gb;
        double lat;
        double lon ;
        GeoPoint p ;
        // Coordinates arrive as strings in degrees and are scaled to whole micro-degrees for
        // GeoPoint: 39.915 becomes 39915000. They are then converted from GCJ-02 into the map's
        // own system. A station whose lat or lng fails to parse is logged and gets no marker, so
        // marker positions line up with markedList, not with beanlist.
        for(int i=0;i<beanlist.size();i++){
        	gb = beanlist.get(i);
        	try {
        		lat 	= Double.parseDouble(gb.getLat());
                lon 	= Double.parseDouble(gb.getLng());
            	p 		= CoordinateConvert.bundleDecode(
            				CoordinateConvert.fromGcjToBaidu(new GeoPoint((int)(lat*1E6),(int)(lon*1E6))));
            	// The map centres on the first station in the list, and only if that station's
            	// coordinates parse.
            	if(i == 0){
            		mMapView.getController().animateTo(p);
            	}
                String name = gb.getName();
            	OverlayItem oi = new OverlayItem(p,name,name);
	        	olist.add(oi);
	        	markedList.add(gb);
        	} catch (Exception e) {
        		MyTools.writeLog(e);
        	}
        }
        overitem= new OverItemT(marker,this,mMapView,olist);
        mMapView.getOverlays().add(overitem);
        
        // The listener ignores position changes. It exists so that onResume and onPause have an
        // object to register and remove.
        mLocationListener = new LocationListener(){
        	//监听定位位置变化
			@Override
			public void onLocationChanged(Location location) {
			}
        };
	}

	@Override
	protected void onPause() {
		// Teardown mirrors onResume: location updates, the my-location overlay and compass, then
		// the manager itself. Nothing keeps polling while the screen is hidden.
		MyApplication app = (MyApplication)this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		mLocationOverlay.disableMyLocation();
		mLocationOverlay.disableCompass(); 
		app.mBMapMan.stop();
		super.onPause();
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		MyApplication app = (MyApplication)this.getApplication();
		app.mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
		mLocationOverlay.enableMyLocation();
		mLocationOverlay.enableCompass();
		app.mBMapMan.start();
		super.onResume();
        MobclickAgent.onResume(this);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
		case R.id.list_btn:
			finish();
			break;
		case R.id.pop_btn:
			// The tag is the marker index set in OverItemT.onTap. It matches markedList because
			// markers and markedList were filled in the same loop.
			int i = (Integer)v.getTag();
			GasstationBean bean = markedList.get(i);
			Intent intent = new Intent(this, GasstationDetailActivity.class);
			intent.putExtra("id",		bean.getId());
			intent.putExtra("name",		bean.getName());
			intent.putExtra("brandname",bean.getBrandname());
			intent.putExtra("addr",		bean.getAddr());
			intent.putExtra("gastype",	bean.getGastype());
			intent.putExtra("bean",		bean);
			
			// REORDER_TO_FRONT brings an already open detail screen forward instead of creating
			// another.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
