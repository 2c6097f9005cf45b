/*
 * Keeps a history of express order numbers in a local SQLite table, storing each number once under
 * an auto-assigned ID. Like CartModel, each method works on the handle DBLogic opens in the
 * constructor and reads rows into ExpressOrderBean lists through DBToBeanList. Each method closes
 * the handle at the end, so one instance serves one operation.
 */
package com.renlelio.ccih.jhs.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvenor.juhuishi.beans.ExpressOrderBean;
import com.renlelio.ccih.jhs.db.BeanInsertToDBUtil;
import com.renlelio.ccih.jhs.db.DBLogic;
import com.renlelio.ccih.jhs.db.DBToBeanList;

import java.util.List;

public class ExpressNumberModel {
    public SQLiteDatabase localSQLiteDatabase = null;

    public ExpressNumberModel()
    {
        localSQLiteDatabase = new DBLogic().initDB(localSQLiteDatabase);
    }

    public void existsTable(SQLiteDatabase paramSQLiteDatabase)
    {
        paramSQLiteDatabase.execSQL(ExpressNumberTable.sql());
    }

    public void add(ExpressOrderBean ib)
    {
        existsTable(localSQLiteDatabase);
        String sql = "select * from "+ExpressNumberTable.TableName+" where Number=?";
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(ib.getNumber())});
        List<ExpressOrderBean> historyData = new DBToBeanList<ExpressOrderBean>().getBeans(localCursor,   ExpressOrderBean.class);
        // Only numbers not yet stored are inserted. The null ID makes SQLite assign the next
        // rowid, so later numbers get larger IDs, which get() relies on for newest-first order.
        if (historyData.size() <= 0) {
        	 BeanInsertToDBUtil<ExpressOrderBean> bitd = new BeanInsertToDBUtil<ExpressOrderBean>();
        	 bitd.setColumn(ExpressNumberTable.columnNames);
        	 sql = "insert OR IGNORE into "+ExpressNumberTable.TableName+" values(null,?)";
        	 System.out.println("add insert sql===>" + sql);
            if (sql != null)
            	localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(ib.getNumber())});
            
            // The whole table is read again here only to log how many rows it holds.
            sql = "select * from "+ExpressNumberTable.TableName;
            localCursor = localSQLiteDatabase.rawQuery(sql, null);
            historyData = new DBToBeanList<ExpressOrderBean>().getBeans(localCursor,   ExpressOrderBean.class);
        	 System.out.println("add insert sql===>" + historyData.size());
        }
        close();
    }


    public List<ExpressOrderBean> get()
    {
        existsTable(localSQLiteDatabase);
        // Returns at most the 20 rows with the highest IDs, newest first.
        String sql = "select * from "+ExpressNumberTable.TableName+" order by "+ExpressNumberTable.ID+" desc limit 20 offset 0" ;
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
        List<ExpressOrderBean> historyData = new DBToBeanList<ExpressOrderBean>().getBeans(localCursor , ExpressOrderBean.class);
        close();
        System.out.println("select sql===>" + historyData.size());
        return historyData;
    }
    public void remove(String ID)
    {
        // The argument is matched against the Number column, not ID, so this removes rows by order
        // number.
        String sql = "delete from "+ExpressNumberTable.TableName
        		+" where "+ExpressNumberTable.Number+" =?";
        localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(ID)});
        close();
    }
    public void clear()
    {
        // Deletes every stored number; existsTable is not run first, so the table must already
        // exist.
        String sql = "delete from "+ExpressNumberTable.TableName;
        localSQLiteDatabase.execSQL(sql);
        close();
    }
    public void close()
    {
         localSQLiteDatabase.close()    ;
    }
	

}
