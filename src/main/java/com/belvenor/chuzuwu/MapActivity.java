/*
 * Shows one place on a map. onCreate reads a MapPointBean that the launching intent stored under
 * "object". initView fills the name and address labels from it, drops a marker there and centres
 * the view on it. The lifecycle overrides pass on to the MapView, and the back button closes the
 * screen.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvenor.juhuishi.beans.MapPointBean;

/**
 * 地图:在百度地图上标出房源的位置,显示房源名称和地址
 */
public class MapActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private TextView tvName, tvAddress;
	private MapView mapView;
	private BaiduMap baiduMap;
	private MapPointBean mapPointBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//百度地图api初始化,须在加载MapView之前
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);
		// getExtras() and the cast assume the caller put a MapPointBean under "object". The bean
		// must be set before initView runs, because initView reads it straight away.
		mapPointBean = (MapPointBean) getIntent().getExtras().getSerializable("object");
		initView();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.map_btnBack);
		btnBack.setOnClickListener(this);
		tvName = (TextView) findViewById(R.id.map_tvName);
		tvAddress = (TextView) findViewById(R.id.map_tvAddress);
		mapView = (MapView) findViewById(R.id.map_mapView);
		baiduMap = mapView.getMap();
		tvName.setText(mapPointBean.getName());
		tvAddress.setText(mapPointBean.getAddress());
		//标出房源并以它为中心
		LatLng point = new LatLng(mapPointBean.getLatitude(), mapPointBean.getLongitude());
		baiduMap.addOverlay(new MarkerOptions().position(point).title(mapPointBean.getName())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
		// newLatLngZoom moves the camera and sets zoom level 17 in one update, using the same
		// point as the marker, so the marker opens in the centre.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(point, 17));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_btnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView must follow the activity lifecycle, so each hook is passed on after the
		// super call.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
