/*
 * Builds bean instances from JSON text. For each JSON object, the keys are lowercased into a map,
 * a new instance of the given class is created with its no-argument constructor, and both are
 * passed to ReflectMatch.setObjectFieldValue. getBean handles a single object and getBeanList an
 * array of objects.
 */
package com.belvenor.juhuishi.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToBeanUtil {
	/***
	 * JSON转化为对象 带数组
	 * 
	 * @param json
	 * @param javabean
	 * @return
	 */
	public static List getBeanList(String json, Class<?> javabean) {
		List list = new ArrayList();
		try {
			// Appending "" turns a null argument into the text "null", which fails to parse, so an
			// empty list is returned.
			JSONArray jsonArray = new JSONArray(json + "");
			int arraylength = jsonArray.length();
			for (int i = 0; i < arraylength; i++) {
				// An element that is not an object throws JSONException to the outer catch, which
				// ends the loop and returns the beans built before it.
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				try {
					Object javabean2 = javabean.newInstance();
					int nameLenght = jsonObject.length();
					for (int j = 0; j < nameLenght; j++) {
						// Keys that differ only in case collapse into one entry and the later one
						// wins; for example, "Name" and "name" both map to "name".
						map.put(jsonObject.names().get(j).toString().toLowerCase(),
								jsonObject.get(jsonObject.names().get(j).toString()));
					}
					ReflectMatch.setObjectFieldValue(javabean2, map);
					list.add(javabean2);
				} catch (IllegalAccessException e) {
					// An element whose class cannot be instantiated is skipped, and the loop goes
					// on with the next one.
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/***
	 * JSON转化为对象
	 * 
	 * @param json
	 * @param javabean
	 * @return
	 */
	public static Object getBean(String json, Class<?> javabean) {
		Object javabean2 = null;
		try {
			// A parse or instantiation failure leaves javabean2 null, and that null is returned.
			JSONObject jsonObject = new JSONObject(json + "");
			Map<String, Object> map = new HashMap<String, Object>();
			javabean2 = javabean.newInstance();
			// An empty object has length 0, so names(), which would be null for it, is never read.
			int nameLenght = jsonObject.length();
			for (int i = 0; i < nameLenght; i++) {
				map.put(jsonObject.names().get(i).toString().toLowerCase(), jsonObject.get(jsonObject.names().get(i).toString()));
			}
			ReflectMatch.setObjectFieldValue(javabean2, map);
			return javabean2;

		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return javabean2;

	}
}
