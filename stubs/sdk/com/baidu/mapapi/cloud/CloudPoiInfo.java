/* Stand-in for the Baidu LBS cloud search SDK's CloudPoiInfo: one point with its distance and custom columns. */
package com.baidu.mapapi.cloud;

import java.util.Map;

public class CloudPoiInfo {
	public double latitude;
	public double longitude;
	/** metres from the search centre */
	public int distance;
	/** custom columns of the table, here "ID" (apartment ID, Integer) */
	public Map<String, Object> extras;
}
