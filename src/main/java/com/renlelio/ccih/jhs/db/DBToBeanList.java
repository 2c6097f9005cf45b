/*
 * Turns each cursor row into a new instance of cls by building a map from column names to string
 * values and passing it to ReflectMatch.setValue. It returns the list, which is empty for a null
 * or empty cursor, and closes the cursor in both cases.
 */
package com.renlelio.ccih.jhs.db;

import android.database.Cursor;
import android.util.Log;

import com.belvenor.juhuishi.utils.ReflectMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBToBeanList<Bean> {
	/**
	 * 
	 * 功能：将cursor所有数据转成实体对象并添加到list集合中 param[in]：Cursor 对象，实体类的 class
	 * param[out]：无 return：List<Bean> 实体类对象的集合
	 */
	public List<Bean> getBeans(Cursor cursor, Class<?> cls) {
		List beans = new ArrayList();
		if ((cursor != null) && (cursor.getCount() > 0)) {
			while (cursor.moveToNext()) {
				try {
					// cls needs a no-argument constructor it can reach; a row whose instance
					// cannot be made is skipped.
					Bean bean = (Bean) cls.newInstance();
					// 建立数据库表字段名与值得键值对
					Map<String, Object> map = new HashMap<String, Object>();
					int itemNameLength = cursor.getColumnCount();
					for (int j = 0; j < itemNameLength; j++) {
						// 得到字段名
						map.put(cursor.getColumnName(j), cursor.getString(cursor
								.getColumnIndex(cursor.getColumnName(j))));
						Log.v("namesss:", "---" + cursor.getColumnName(j));
						Log.v("Values",
								"---"
										+ cursor.getString(cursor
												.getColumnIndex(cursor
														.getColumnName(j))));
					}
					ReflectMatch match = new ReflectMatch();
					match.setValue(bean, map);

					beans.add(bean);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				}
			}
		}

		// The cursor is closed here, so callers must not use it again.
		if (cursor != null) {
			cursor.close();
		}
		return beans;

	}

}
