/*
 * Opens, or creates, productInfo.db in a hidden .JuHuiShi/data folder, creating the folder first
 * if needed; deleteDB removes that file using the path set by initDB.
 */
package com.renlelio.ccih.jhs.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;

public class DBLogic {
	private String DBNAME = "productInfo";
	private String path = "";
	private String sql = "";
	/**
	 * 
	 * 功能：生成数据库文件 param[in]： param[out]： return：
	 */
	public SQLiteDatabase initDB(SQLiteDatabase db) {
		// 根据存储卡状态选择数据库目录
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory()
					+ "/.JuHuiShi/data/";
		} else {
			path = "/sdcard/.JuHuiShi/data/";
		}
		System.out.println("数据库地址=" + path);
		// 新建数据库目录
		File sdfile = new File(path + DBNAME + ".db");
		if (!(sdfile.getParentFile().exists())) {
			sdfile.getParentFile().mkdirs();
		}
		// 打开数据库
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(sdfile, null);
		}
		return db;
	}

	public void deleteDB() {
		// Before initDB has run, path is "", so this points at a relative productInfo.db.
		File file = new File(path + DBNAME + ".db");
		file.delete();
	}

}
