/*
 * Stand-in for the Baidu LBS cloud search SDK's CloudManager. nearbySearch looks in its own table
 * (below, kept in step with stubs/server/seed.json) for the points within the radius that carry the
 * tag and pass the filter, and reports them nearest first with great-circle distances, on the main
 * thread, to the listener given to init.
 */
package com.baidu.mapapi.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CloudManager {
	/** tag: 长租 (Mode 0 apartments) or 短租 (Mode 1 hotels); pClass: 15 整栋租, 25 单间, 0 hotels */
	private static final String[] TAGS = { "长租", "短租" };
	/** apartment ID, tag index (= Mode), pClass, latitude, longitude */
	private static final double[][] TABLE = {
			{ 1, 0, 25, 22.8012, 113.2015 }, { 2, 0, 15, 22.8105, 113.212 }, { 3, 0, 25, 22.792, 113.189 },
			{ 4, 0, 25, 22.785, 113.221 }, { 5, 0, 15, 22.823, 113.195 }, { 6, 0, 25, 22.803, 113.204 },
			{ 7, 0, 25, 22.812, 113.209 }, { 8, 0, 15, 22.79, 113.186 }, { 9, 0, 25, 22.783, 113.224 },
			{ 10, 0, 25, 22.825, 113.198 }, { 11, 0, 15, 22.799, 113.199 }, { 12, 0, 25, 22.814, 113.215 },
			{ 13, 0, 25, 22.8, 113.206 },
			{ 101, 1, 0, 22.802, 113.2025 }, { 102, 1, 0, 22.811, 113.21 }, { 103, 1, 0, 22.7915, 113.1875 },
			{ 104, 1, 0, 22.7845, 113.22 }, { 105, 1, 0, 22.824, 113.196 }, { 106, 1, 0, 22.8045, 113.2005 },
			{ 107, 1, 0, 22.813, 113.211 }, { 108, 1, 0, 22.7895, 113.185 }, { 109, 1, 0, 22.782, 113.226 },
			{ 110, 1, 0, 22.826, 113.194 }, { 111, 1, 0, 22.8005, 113.203 }, { 112, 1, 0, 22.815, 113.213 },
			{ 113, 1, 0, 22.793, 113.19 } };

	private static CloudManager instance;
	private CloudListener listener;

	public static CloudManager getInstance() {
		if (instance == null) {
			instance = new CloudManager();
		}
		return instance;
	}

	public void init(CloudListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
	}

	public boolean nearbySearch(NearbySearchInfo info) {
		final CloudListener target = listener;
		if (target == null || info == null || info.location == null) {
			return false;
		}
		String[] lngLat = info.location.split(",");
		double lng = Double.parseDouble(lngLat[0].trim()), lat = Double.parseDouble(lngLat[1].trim());
		final CloudSearchResult result = new CloudSearchResult();
		result.poiList = new ArrayList<CloudPoiInfo>();
		for (double[] row : TABLE) {
			int distance = (int) Math.round(distance(lat, lng, row[3], row[4]));
			if (distance > info.radius || (info.tags != null && !info.tags.isEmpty() && !info.tags.equals(TAGS[(int) row[1]]))
					|| !passes(info.filter, (int) row[2])) {
				continue;
			}
			CloudPoiInfo poi = new CloudPoiInfo();
			poi.latitude = row[3];
			poi.longitude = row[4];
			poi.distance = distance;
			poi.extras = new HashMap<String, Object>();
			poi.extras.put("ID", (int) row[0]);
			result.poiList.add(poi);
		}
		Collections.sort(result.poiList, new Comparator<CloudPoiInfo>() {
			public int compare(CloudPoiInfo a, CloudPoiInfo b) {
				return a.distance - b.distance;
			}
		});
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				target.onGetSearchResult(result, 0);
			}
		});
		return true;
	}

	/** The table's only filterable column is pClass. */
	private static boolean passes(String filter, int pClass) {
		if (filter == null || filter.isEmpty()) {
			return true;
		}
		for (String part : filter.split("\\|")) {
			String[] kv = part.split(":");
			String[] range = kv[1].split(",");
			if (kv[0].trim().equals("pClass")
					&& (pClass < Integer.parseInt(range[0].trim()) || pClass > Integer.parseInt(range[1].trim()))) {
				return false;
			}
		}
		return true;
	}

	/** Haversine on a sphere of the mean Earth radius, in metres. */
	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}
}
