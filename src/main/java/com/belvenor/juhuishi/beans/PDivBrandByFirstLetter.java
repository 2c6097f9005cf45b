/*
 * Groups ExpressBean items into buckets keyed by a String computed from each bean's name, all in
 * the constructor, for reading through getBrandDivMap.
 */
package com.belvenor.juhuishi.beans;

import com.belvenor.juhuishi.utils.GB2Alpha;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PDivBrandByFirstLetter {
	/**
	 * A TreeMap keeps keys in natural String order and each bucket keeps beans in input order; an
	 * empty input list yields an empty map.
	 */
	private Map<String, List<ExpressBean>> brandDivMap = new TreeMap<String, List<ExpressBean>>();

	private GB2Alpha gb = new GB2Alpha();

	public PDivBrandByFirstLetter(List<ExpressBean> brandList) {
		for (ExpressBean bean : brandList) {
			String s = gb.String2AlphaFirst(bean.getName(), "b");

			if (!brandDivMap.containsKey(s)) {
				brandDivMap.put(s, new ArrayList<ExpressBean>());
			}

			brandDivMap.get(s).add(bean);
		}
	}

	public Map<String, List<ExpressBean>> getBrandDivMap() {
		return brandDivMap;
	}

}
