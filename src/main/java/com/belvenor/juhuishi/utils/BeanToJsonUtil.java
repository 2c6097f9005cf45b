/*
 * Turns plain objects into org.json objects by calling a get-prefixed getter for each field
 * declared on the object's own class, and turns a list of such objects into a JSONArray. getJsons
 * calls getJsonStringFromBean once per element, and that method asks getGetterMethodName for each
 * getter's name.
 */
package com.belvenor.juhuishi.utils;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanToJsonUtil {
	/**
	 * 把对象列表转换为 JSONArray，转换失败的元素会被跳过
	 * 
	 * @param list
	 * @return
	 */
	public static JSONArray getJsons(List<?> list) {
		JSONArray sellerArray = new JSONArray();
		for (int i = 0; i < list.size(); i++) {

			JSONObject jsonObj;
			try {
				// If any declared field has no matching getter, this call throws, so that element
				// is left out of the array instead of ending the loop.
				jsonObj = getJsonStringFromBean(list.get(i));
				sellerArray.put(jsonObj);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return sellerArray;
	}

	public static JSONObject getJsonStringFromBean(Object obj) throws Exception {
		JSONObject json = new JSONObject();
		Class<? extends Object> tempClass = obj.getClass();
		if (tempClass != null) {
			// Only fields declared on the runtime class are read, static ones included; inherited
			// fields are not.
			Field[] fs = tempClass.getDeclaredFields();
			for (Field field : fs) {
				String fname = field.getName();
				// For field "price" the lookup is getPrice with no parameters; a missing one
				// throws NoSuchMethodException out of this method.
				Method method = tempClass.getDeclaredMethod(getGetterMethodName(fname));
				Log.i("-----method name-----", "--------" + getGetterMethodName(fname) + "---");
				Object temp = method.invoke(obj);
				if (temp != null) {
					Class<?> fieldType = method.getReturnType();
					if (fieldType.isPrimitive()) {
						json.put(fname, temp);
					} else {
						json.put(fname, fieldType.cast(temp));
					}

				} else {
					// A null getter result is stored as an empty string, so the key is still
					// present.
					json.put(fname, "");
				}
			}
			tempClass.getSuperclass();
		}
		// An object whose class declares no fields yields null instead of an empty object.
		if (json.length() == 0) {
			json = null;
		}
		return json;
	}

	private static String getGetterMethodName(String fildeName) {
		StringBuffer sb = new StringBuffer();
		sb.append("get");
		// Example: "userName" becomes "getUserName"; only the first character changes case.
		sb.append(Character.toUpperCase(fildeName.charAt(0)));
		sb.append(fildeName.substring(1));
		return sb.toString();
	}


}
