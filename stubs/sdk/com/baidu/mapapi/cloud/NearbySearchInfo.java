/* Stand-in for the Baidu LBS cloud search SDK's NearbySearchInfo: the search's centre, radius, tag and column filter. */
package com.baidu.mapapi.cloud;

public class NearbySearchInfo {
	/** "longitude,latitude" */
	public String location;
	/** metres */
	public int radius;
	/** a tag every result must carry, or null */
	public String tags;
	/** "column:min,max" ranges joined by "|", or null */
	public String filter;
}
