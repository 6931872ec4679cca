/*
 * Prepares process-wide state before any screen runs. It loads the properties resource, records
 * the screen size and density in StaticFeild, and starts a location client. The client's callback
 * keeps the latest position and place names on this object for screens to read.
 */
package com.garleria.activity;

import android.app.Application;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.garleria.service.MyTools;
import com.garleria.service.StaticFeild;

/**
 * 应用入口: 读取配置、屏幕参数, 开始定位
 */
public class MyApplication extends Application
{
	/** 当前位置, 请求时携带 */
	public String latitude = "";
	public String longitude = "";
	/** 当前城市、省份名称, 违章查询默认选中 */
	public String city = "";
	public String province = "";
	public LocationClient mLocationClient;
	public BMapManager mBMapMan;
	/** 地图 key, 取自 res/raw/properties */
	public String mStrKey;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Must stay first, since Const reads its host from these properties once and keeps it.
		MyTools.loadProperties(getResources().openRawResource(R.raw.properties));
		mStrKey = MyTools.getProperty("mapKey");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		StaticFeild.width = dm.widthPixels;
		StaticFeild.height = dm.heightPixels;
		StaticFeild.density = dm.density;

		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener()
		{
			@Override
			public void onReceiveLocation(BDLocation location)
			{
				// A null fix is ignored, and a missing city or province keeps the previous value,
				// so these fields hold "" only until a fix supplies them.
				if (location == null)
					return;
				latitude = String.valueOf(location.getLatitude());
				longitude = String.valueOf(location.getLongitude());
				if (location.getCity() != null)
					city = location.getCity();
				if (location.getProvince() != null)
					province = location.getProvince();
			}
		});
		mLocationClient.start();
	}

	/**
	 * 地图 SDK 的网络与授权状态
	 */
	public static class MyGeneralListener implements MKGeneralListener
	{
		/**
		 * Both callbacks only log the error codes the map SDK reports.
		 */
		@Override
		public void onGetNetworkState(int iError)
		{
			MyTools.writeLog("map network state: " + iError);
		}

		@Override
		public void onGetPermissionState(int iError)
		{
			MyTools.writeLog("map permission state: " + iError);
		}
	}
}
