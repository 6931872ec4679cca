/*
 * Supplies the station markers to the map and manages one shared popup view. The popup is inflated
 * once and added to the map hidden. A marker tap moves it above that point, labels it with the
 * item's snippet and routes its button to LocationOverlay's click handler. A tap on the map hides
 * it.
 */
package com.garleria.activity.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.garleria.activity.R;

import java.util.ArrayList;
import java.util.List;

//定义Overlay继承ItemizedOverlay
class OverItemT extends ItemizedOverlay<OverlayItem> {
	private MapView 		mMapView;
	private LocationOverlay mContext = null;
	private View 			mPopView = null;
	public List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();
	private Drawable marker;

	public OverItemT(Drawable marker,LocationOverlay context,MapView mv,List<OverlayItem> list) {
		// boundCenterBottom anchors the bottom centre of each marker image on its point, so the
		// pin's tip sits on the station.
		super(boundCenterBottom(marker));
		this.marker = marker;
		mContext = context;
		mMapView = mv;
		mGeoList = list;
		mPopView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popview, null);
		mMapView.addView(mPopView,new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT, null,Gravity.TOP | Gravity.LEFT));
		mPopView.setVisibility(View.GONE);

		// populate runs only after mGeoList is set, because it builds the items through size and
		// createItem.
		populate();
	}

	public void updateOverlay() {
		populate();
	}

	@Override
	public void draw(android.graphics.Canvas canvas, MapView mapView, boolean shadow) {
		super.draw(canvas, mapView, shadow);
		boundCenter(marker);
	}

	//必须重写_createItem
	@Override
	protected OverlayItem createItem(int i) {
		return mGeoList.get(i);
	}

	//必须重写_size
	@Override
	public int size() {
		return mGeoList.size();
	}

	//处理点击标注的函数
	@Override
	protected boolean onTap(int i) {
		setFocus(mGeoList.get(i));
		GeoPoint pt = mGeoList.get(i).getPoint();
		Button b = (Button)mPopView.findViewById(R.id.pop_btn);
		b.setText(mGeoList.get(i).getSnippet());
		// The index goes into the button tag so that LocationOverlay.onClick can look up the
		// matching station in markedList.
		b.setTag(Integer.valueOf(i));
		b.setOnClickListener(mContext);
		mMapView.updateViewLayout(mPopView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT,pt,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mPopView.setVisibility(View.VISIBLE);

		return true;
	}
	@Override
	public boolean onTap(GeoPoint pt, MapView mapView) {

		// Every map tap first hides the popup; the base class then does its own tap handling.
		mPopView.setVisibility(View.GONE);
		return super.onTap(pt, mapView);
	}

}
