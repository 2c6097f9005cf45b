/* Stand-in for the Baidu LBS cloud search SDK's CloudListener (nearby search results only). */
package com.baidu.mapapi.cloud;

public interface CloudListener {
	/** error 0 means success. */
	void onGetSearchResult(CloudSearchResult result, int error);
}
