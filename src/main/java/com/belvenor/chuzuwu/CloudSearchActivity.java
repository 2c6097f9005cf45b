/*
 * Finds rentals near the user. It locates the device once with the Baidu location client, runs a
 * Baidu cloud nearby search around that point, then fetches full apartment records for the
 * returned IDs. The intent extras pTypeStr, isMap and pClass choose the search tags, the filter,
 * and whether results appear as map markers or as a list with distances. onGetSearchResult fills
 * distanceDic and pointDic keyed by apartment ID and starts GetApartmentByIDsThread, whose result
 * arrives at the handler as GET_APARTMENT_RESULT and builds the list or the markers. Tapping a row
 * or a marker opens the apartment page and closes this screen.
 */
package com.belvenor.chuzuwu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.belvenor.juhuishi.adapter.AroundItemAdapter;
import com.belvenor.juhuishi.beans.ApartmentHeadBean;
import com.belvenor.juhuishi.network.NetworkMessage;
import com.belvenor.juhuishi.thread.GetApartmentByIDsThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 周边:定位后用百度云检索搜出附近的房子(长租/短租,整栋租/单间),以列表(带距离)或地图标注显示
 */
public class CloudSearchActivity extends BaseActivity implements View.OnClickListener, CloudListener {
	private static final int GET_APARTMENT_RESULT = 0x70;
	/**
	 * This value is passed as info.radius, so only points within this circle around the located
	 * position are returned.
	 */
	private static final int RADIUS = 2000;//检索半径(米)

	private ImageButton btnBack;
	private ListView listView;
	private MapView mapView;
	private BaiduMap baiduMap;
	private LocationClient locationClient;
	private GetApartmentByIDsThread getApartmentByIDsThread;
	private ArrayList<ApartmentHeadBean> itemList;
	private Map<Integer, String> distanceDic;//房子ID对应的距离
	private Map<Integer, LatLng> pointDic;//房子ID对应的坐标
	private AroundItemAdapter adapter;
	private Handler handler;
	private String pTypeStr;
	private boolean isMap;
	private int pClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//百度地图api初始化,须在加载MapView之前
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_cloud_search);
		pTypeStr = getIntent().getStringExtra("pTypeStr");
		isMap = getIntent().getBooleanExtra("isMap", false);
		// A pClass of 0 means no class filter; the values 15 and 25 also decide the pTypeStr sent
		// on to the detail page.
		pClass = getIntent().getIntExtra("pClass", 0);
		initView();
		initData();
	}

	private void initView() {
		btnBack = (ImageButton) findViewById(R.id.cloud_btnBack);
		btnBack.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.cloud_listView);
		mapView = (MapView) findViewById(R.id.cloud_mapView);
		baiduMap = mapView.getMap();
		// Only one of the two views is shown, and isMap fixes which one for the life of the
		// screen.
		listView.setVisibility(isMap ? View.GONE : View.VISIBLE);
		mapView.setVisibility(isMap ? View.VISIBLE : View.GONE);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openApartment(itemList.get(position));
			}
		});
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				// Each marker stores its index into itemList in its extra bundle when it is added
				// below, so the lookup is by position rather than by ID.
				openApartment(itemList.get(marker.getExtraInfo().getInt("position")));
				return true;
			}
		});
		// This registers the activity as the CloudListener, so search results come back through
		// onGetSearchResult.
		CloudManager.getInstance().init(this);

		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case GET_APARTMENT_RESULT:
					dismissProgressDialog();
					// A null list from getItemList means the fetch failed, and an empty list means
					// no matching apartments; both cases end with just a toast.
					itemList = (ArrayList<ApartmentHeadBean>) getApartmentByIDsThread.getItemList();
					if (itemList == null) {
						Toast.makeText(CloudSearchActivity.this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
					} else if (itemList.isEmpty()) {
						Toast.makeText(CloudSearchActivity.this, R.string.result_is_empty, Toast.LENGTH_SHORT).show();
					} else if (isMap) {
						//每个房子一个标注,记下它在列表中的位置
						for (int i = 0; i < itemList.size(); i++) {
							ApartmentHeadBean bean = itemList.get(i);
							Bundle bundle = new Bundle();
							bundle.putInt("position", i);
							// The marker position is looked up in pointDic by apartment ID, so it
							// is the point the cloud search returned for that apartment.
							baiduMap.addOverlay(new MarkerOptions().position(pointDic.get(bean.getID()))
									.title(bean.getName()).extraInfo(bundle)
									.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon)));
						}
					} else {
						// distanceDic is handed to the adapter so each row can show the distance
						// for its apartment ID.
						adapter = new AroundItemAdapter(itemList, CloudSearchActivity.this, handler, distanceDic);
						listView.setAdapter(adapter);
					}
					break;
				}
				return false;
			}
		});
	}

	private void initData() {
		if (NetworkMessage.isConnected(this)) {
			showProgressDialog();
			//先定位,再以所在位置检索附近的房子
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation location) {
					// The client is stopped on the first fix, so the search runs once per screen
					// opening rather than on every location update.
					locationClient.stop();
					baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(
							new LatLng(location.getLatitude(), location.getLongitude()), 15));
					NearbySearchInfo info = new NearbySearchInfo();
					// The cloud search takes longitude first, e.g. 113.26,23.13, which is the
					// reverse of the LatLng constructor's order.
					info.location = location.getLongitude() + "," + location.getLatitude();
					info.radius = RADIUS;
					info.tags = pTypeStr;
					if (pClass != 0) {
						// The filter uses the same value for both bounds, e.g. pClass 15 becomes
						// pClass:15,15, so only that class matches.
						info.filter = "pClass:" + pClass + "," + pClass;
					}
					CloudManager.getInstance().nearbySearch(info);
				}
			});
			locationClient.start();
		} else {
			Toast.makeText(this, R.string.network_fail_to_connect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetSearchResult(CloudSearchResult result, int error) {
		// Any error code, or a missing result or list, counts as a failure; the dialog shown in
		// initData has to be dismissed on every exit path.
		if (error != 0 || result == null || result.poiList == null) {
			dismissProgressDialog();
			Toast.makeText(this, R.string.fail_to_get_msg, Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.poiList.isEmpty()) {
			dismissProgressDialog();
			Toast.makeText(this, R.string.result_is_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<Integer> idList = new ArrayList<Integer>();
		distanceDic = new HashMap<Integer, String>();
		pointDic = new HashMap<Integer, LatLng>();
		for (CloudPoiInfo poi : result.poiList) {
			// Each cloud point carries its apartment ID in extras. That ID keys both maps, so the
			// fetched beans can be matched back to their distance and position.
			Integer id = (Integer) poi.extras.get("ID");
			idList.add(id);
			// The distance is shown with a metres suffix, e.g. a distance of 350 becomes 350米.
			distanceDic.put(id, poi.distance + "米");
			pointDic.put(id, new LatLng(poi.latitude, poi.longitude));
		}
		getApartmentByIDsThread = new GetApartmentByIDsThread(handler, GET_APARTMENT_RESULT, idList);
	}

	/**
	 * 打开房子详情,与长租/短租列表打开的方式相同
	 */
	private void openApartment(ApartmentHeadBean bean) {
		Bundle bundle = new Bundle();
		// Mode 0 opens the building page with type 2 and from set to ApartmentActivity; any other
		// mode opens the detail page with type 3 and from set to HotelActivity.
		if (bean.getMode() == 0) {
			bundle.putString("url", "http://www.lease-host.example:90/lease/building.html#/building/" + bean.getID());
			bundle.putInt("type", 2);
			bundle.putString("from", "ApartmentActivity");
			// A pClass of 15 maps to 整栋租 and 25 maps to 单间; any other class passes null.
			bundle.putString("pTypeStr", pClass == 15 ? "整栋租" : pClass == 25 ? "单间" : null);
		} else {
			bundle.putString("url", "http://www.lease-portal.example:90/lease/building.html#/buildingDetail/" + bean.getID());
			bundle.putInt("type", 3);
			bundle.putString("from", "HotelActivity");
		}
		bundle.putInt("ID", bean.getID());
		openActivity(ApartmentWebActivity.class, bundle);
		// This screen closes once a result is opened, so going back from the detail page skips it.
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cloud_btnBack:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
		if (locationClient != null) {
			locationClient.stop();
		}
		// The cloud manager and the map view are released here, pairing with the init in initView
		// and the map lifecycle calls in onResume and onPause.
		CloudManager.getInstance().destroy();
		mapView.onDestroy();
	}
}
