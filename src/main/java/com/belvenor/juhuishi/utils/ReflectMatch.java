package com.belvenor.juhuishi.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * 按字段名(不区分大小写)把Map中的值赋给对象的字段,按字段类型转换
 */
public class ReflectMatch {

	/**
	 * JSON转对象时调用,map的键已转为小写
	 */
	public static void setObjectFieldValue(Object bean, Map<String, Object> map) {
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
					continue;
				}
				Object value = map.get(field.getName().toLowerCase());
				if (value == null || "null".equals(String.valueOf(value))) {
					continue;
				}
				try {
					Object converted = convert(field.getType(), value);
					if (converted != null) {
						field.setAccessible(true);
						field.set(bean, converted);
					}
				} catch (Exception e) {
					System.out.println("ReflectMatch " + field.getName() + "--->" + e);
				}
			}
		}
	}

	/**
	 * 数据库查询结果转对象时调用,map的键为列名
	 */
	public void setValue(Object bean, Map<String, Object> map) {
		Map<String, Object> lower = new java.util.HashMap<String, Object>();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			lower.put(entry.getKey().toLowerCase(), entry.getValue());
		}
		setObjectFieldValue(bean, lower);
	}

	private static Object convert(Class<?> type, Object value) {
		String text = String.valueOf(value).trim();
		if (type == String.class) {
			return String.valueOf(value);
		} else if (type == int.class || type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue() : (int) Double.parseDouble(text);
		} else if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text);
		} else if (type == boolean.class || type == Boolean.class) {
			return value instanceof Boolean ? value : ("true".equalsIgnoreCase(text) || "1".equals(text));
		}
		return null;
	}
}
