/*
 * Parses a JSON array of objects and inserts each object as one row into CustomBean.tableName, all
 * in one transaction. Values go in as bind arguments, not spliced into the SQL. getJSON parses one
 * JSON object into a map of key to value.
 */
package com.renlelio.ccih.jhs.db;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renlelio.ccih.jhs.model.CustomBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonInsertToDB {
	/**
	 * 
	 * 功能：将一个json数组存入数据库 param[in]：String(json数组),SQLiteDatabase param[out]：无
	 * return：
	 */
	public void insertToDB(String json, SQLiteDatabase db) {

		try {
			// With a null json this parses "null", which throws JSONException and is caught below
			// before any transaction starts.
			JSONArray jsons = new JSONArray("" + json);
			int jsonslength = jsons.length();
			db.beginTransaction();
			try {
				for (int i = 0; i < jsonslength; i++) {
					JSONObject jsona = jsons.getJSONObject(i);
					String sql = "insert into " + CustomBean.tableName + " values(";
					// The placeholder count comes from the object's own key count, but values are
					// read by position from CustomBean.columnNames, so an object with 3 keys reads
					// columnNames[0] to [2]; a missing key throws and skips
					// setTransactionSuccessful.
					int itemNameLength = jsona.names().length();
					Object[] bindArgs = new Object[itemNameLength];
					for (int j = 0; j < itemNameLength; j++) {
						String value = String.valueOf(jsona
								.get(CustomBean.columnNames[j]));
						bindArgs[j] = value;
						sql += "?";

						if (j == itemNameLength - 1) {
							sql += ")";
						} else {
							sql += ",";
						}
						Log.v("sql", sql);
					}
					Log.v("sql:::::", sql);
					db.execSQL(sql, bindArgs);
				}
				// Reached only when every row succeeded; otherwise endTransaction rolls back the
				// whole batch.
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 功能：将json对象解析为字段名与值的键值对
	 * param[in]：String(json对象)，实体类的class对象
	 * param[out]：无
	 * return：
	 */
	public void getJSON(String json, Class<?> cls) {
		try {
			JSONObject jsona = new JSONObject("" + json);
			Map<String,Object> map=new HashMap<String,Object>();
			int itemNamesLength = jsona.names().length();
			for (int j = 0; j < itemNamesLength; j++) {
				// A key's value is stored as its JSON type, such as a nested JSONObject, not as a
				// string.
				map.put(jsona.names().get(j).toString(), jsona.get(jsona.names().get(j).toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
