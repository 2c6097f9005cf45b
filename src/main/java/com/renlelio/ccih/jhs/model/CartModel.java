/*
 * Keeps a shopping cart in a local SQLite table, one row per item keyed by FItemID, with quantity,
 * unit price, line amount and the other fields all stored as text. Most operations first run
 * existsTable to create the table if needed; remove, the updata methods and clear skip it and
 * assume the table exists. Rows are read into OrderDetailBean lists through DBToBeanList and
 * written with raw SQL. The handle comes from DBLogic in the constructor and every public method
 * ends by calling close(), so each CartModel instance serves one operation and callers create a
 * new one for the next.
 */
package com.renlelio.ccih.jhs.model;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belvenor.juhuishi.beans.OrderDetailBean;
import com.belvenor.juhuishi.beans.PItemBean;
import com.renlelio.ccih.jhs.db.BeanInsertToDBUtil;
import com.renlelio.ccih.jhs.db.DBLogic;
import com.renlelio.ccih.jhs.db.DBToBeanList;

import java.util.List;

public class CartModel {
    public SQLiteDatabase localSQLiteDatabase = null;

    public CartModel()
    {
        // initDB receives the still-null field, and its return value becomes the handle every
        // method uses.
        localSQLiteDatabase = new DBLogic().initDB(localSQLiteDatabase);
    }

    public void existsTable(SQLiteDatabase paramSQLiteDatabase)
    {
        // The statement is CREATE TABLE IF NOT EXISTS, so running it before each operation does
        // nothing once the table is there.
        paramSQLiteDatabase.execSQL(CartTable.sql());
    }

    public void add(OrderDetailBean ib)
    {
        existsTable(localSQLiteDatabase);
        String sql = "select * from cartNew where FItemID=?";
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(ib.getFItemID())});
        List<OrderDetailBean> historyData = new DBToBeanList<OrderDetailBean>().getBeans(localCursor, OrderDetailBean.class);
        // An existing row grows by one unit at its stored price. For example, FQty 2, FPrice 5 and
        // FAmount 10 become FQty "3.0" and FAmount 15.0; only Remark is taken from the new bean.
        if (historyData.size() > 0) {
            Double qty = historyData.get(0).getFQty()+1;
        	double oldAmount = historyData.get(0).getFAmount();
            Double amount=historyData.get(0).getFPrice()+oldAmount;
        	sql="update cartNew set FQty = ?,FAmount=?,Remark=? where FItemID =?";
        	System.out.println("add update sql===>" + sql);
        	localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(qty), amount, String.valueOf(ib.getRemark()), String.valueOf(ib.getFItemID())});	
        } else {
        	 // A new item is inserted as the bean stands, with its own quantity and amount; OR
        	 // IGNORE drops the insert instead of throwing if it clashes on the FItemID primary
        	 // key.
        	 BeanInsertToDBUtil<OrderDetailBean> bitd = new BeanInsertToDBUtil<OrderDetailBean>();
        	 bitd.setColumn(CartTable.columnNames);
        	 String sql_head = "insert OR IGNORE into cartNew values('"; 
        	 bitd.setSql(sql_head);
        	 sql = bitd.inserToDB(ib);
        	 System.out.println("add insert sql===>" + sql);
            // inserToDB may return null, in which case nothing is written.
            if (sql != null)
            	localSQLiteDatabase.execSQL(sql);
        }
        close();
    }
    public void reduce(PItemBean ib)
    {
        existsTable(localSQLiteDatabase);
        String sql = "select * from cartNew where FItemID=?";
        // The PItemBean's id is the value matched against FItemID.
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, new String[]{String.valueOf(ib.getId())});
        List<OrderDetailBean> historyData = new DBToBeanList<OrderDetailBean>().getBeans(localCursor, OrderDetailBean.class);
        // An item with no row is ignored. A quantity of exactly 1 deletes the row through remove,
        // so no zero-quantity rows are kept. Larger quantities drop one unit, e.g. FQty 3, FPrice
        // 5, FAmount 15 gives FQty "2.0" and FAmount 10.0.
        if (historyData.size() > 0) {
            if(historyData.get(0).getFQty() ==1){
            	remove(historyData.get(0).getFItemID()+"");
            }else{
                Double qty = historyData.get(0).getFQty()-1;
                Double amount=historyData.get(0).getFAmount()-historyData.get(0).getFPrice();
                sql="update cartNew set FQty = ?,FAmount=? where FItemID =?";
                System.out.println("sql===>" + sql);
        		localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(qty), amount, String.valueOf(ib.getId())});
            }	
        }
        close();
    }

    public List<OrderDetailBean> get()
    {
        existsTable(localSQLiteDatabase);
        // Ordering by FNote keeps together the items that share the value getByBrandID filters on.
        String sql = "select * from cartNew order by FNote ";
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
        List<OrderDetailBean> historyData = new DBToBeanList<OrderDetailBean>().getBeans(localCursor, OrderDetailBean.class);
        close();
        return historyData;
    }
    public List<OrderDetailBean> getByBrandID(int brandID)
    {
        existsTable(localSQLiteDatabase);
        // The int brandID is compared with FNote, written straight into the SQL text.
        String sql = "select * from cartNew where FNote = " + brandID;
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
        List<OrderDetailBean> historyData = new DBToBeanList<OrderDetailBean>().getBeans(localCursor, OrderDetailBean.class);
        close();
        return historyData;    
    }
    
    public String getQtys(){
    	String result="";
    	existsTable(localSQLiteDatabase);
        // FQty is stored as text, so it is cast to REAL before summing; the single result row is
        // then read back as a string such as "5.0". The initial empty string is returned only if
        // no row comes back.
        String sql = "select sum(cast(FQty as REAL)) FQty from cartNew";
        Cursor localCursor = localSQLiteDatabase.rawQuery(sql, null);
        while (localCursor.moveToNext()) {
		   if (localCursor != null && localCursor.getCount() > 0) {
		    	System.out.println("sumQty====>" + localCursor.getColumnNames()[0]);
		    	System.out.println("Count====>" + localCursor.getCount());		
		    	result = localCursor.getString(localCursor.getColumnIndex(localCursor.getColumnName(0)));
		    	System.out.println("sumQty====>" + result);
		    }
        }
        localCursor.close();
        close();
        return result;
    }
    public void insert(List<OrderDetailBean> carts)
    {
        // All rows go in within one transaction. This insert has no OR IGNORE, so a duplicate
        // FItemID throws before setTransactionSuccessful; endTransaction then rolls back every row
        // and the error is only logged.
        try {
            localSQLiteDatabase.beginTransaction();
            existsTable(localSQLiteDatabase);
            for (OrderDetailBean cb : carts) {
            	BeanInsertToDBUtil<OrderDetailBean> bitd = new BeanInsertToDBUtil<OrderDetailBean>();
            	bitd.setColumn(CartTable.columnNames);
            	String sql_head = "insert into cartNew values('";
                bitd.setSql(sql_head);
                String sql = bitd.inserToDB(cb);
                if (sql != null)
                    localSQLiteDatabase.execSQL(sql);
            }
            localSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException ex) {
            ex.printStackTrace();
            Log.e("com.renlelio.moforpad.model.CartModel", "insert list err!");
        } finally {
            localSQLiteDatabase.endTransaction();
            close();
        }
    }

    /**
     * No existsTable call here, so the table must already exist; an unknown id deletes nothing.
     */
    public void remove(String ItemID)
    {
        String sql = "delete from cartNew where FItemID =?";
        localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(ItemID)});
        close();
    }

    /**
     * Overwrites the price and quantity of one item with the given text; FAmount is not
     * recomputed.
     */
    public void updata(String price, String qty,  String ItemID) {
        String sql = "update cartNew set FPrice = ?, FQty = ? where FItemID =?";
        localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(price), String.valueOf(qty), String.valueOf(ItemID)});
        close();
    }

    /**
     * Applies each bean's price and quantity in one transaction, so any SQLException rolls back
     * the whole batch; FAmount is left as it was.
     */
    public void updata(List<OrderDetailBean> cbs)
    {
        try {
            localSQLiteDatabase.beginTransaction();
            for (OrderDetailBean cb : cbs) {
                String sql = "update cartNew set FPrice = ?, FQty = ? where FItemID =?";
                localSQLiteDatabase.execSQL(sql, new Object[]{String.valueOf(cb.getFPrice()), String.valueOf(cb.getFQty()), String.valueOf(cb.getFItemID())});
            }
            localSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException localSQLException) {
            localSQLException.printStackTrace();
            Log.e("com.renlelio.moforpad.model.CartModel", "update list err!");
        } finally {
            localSQLiteDatabase.endTransaction();
            close();
        }
    }

    /**
     * Empties the cart but keeps the table.
     */
    public void clear()
    {
        String sql = "delete from cartNew";
        localSQLiteDatabase.execSQL(sql);
        close();
    }

    /**
     * Every public method ends here, leaving the handle closed for any later call on the same
     * instance.
     */
    public void close()
    {
         localSQLiteDatabase.close()    ;
    }
	
}
