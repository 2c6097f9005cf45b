/*
 * Names the cart table and its columns and builds the statement that creates it; CartModel uses
 * the column array for inserts and runs sql() before its queries.
 */
package com.renlelio.ccih.jhs.model;

public class CartTable {
	public static final String TableName="cartNew";
	public static final String FItemID = "FItemID";
	public static final String FItemNumber = "FItemNumber";
	public static final String FItemName = "FItemName";
    public static final String FQty="FQty";
    public static final String FPrice = "FPrice";
    public static final String FAmount=	"FAmount";
    public static final String FNote = "FNote";
    public static final String PicUrl = "PicUrl";
    public static final String Remark="Remark";
	/**
	 * This order is the table's column order, which positional inserts into cartNew follow.
	 */
	public static final String[] columnNames={
		FItemID,FItemNumber,FItemName,FQty,FPrice,FAmount,FNote,PicUrl,Remark
	};
	public static String sql(){
		String sql="create table if not exists ";
		sql+=TableName+"(";
		// FItemID is the primary key, so each item has at most one row; every column is text, so
		// numbers come back as strings.
		sql+=columnNames[0]+" VARCHAR(50) PRIMARY KEY,";
		sql+=columnNames[1]+" VARCHAR(50),";
		sql+=columnNames[2]+" VARCHAR(50),";
		sql+=columnNames[3]+" VARCHAR(50),";
		sql+=columnNames[4]+" VARCHAR(50),";
		sql+=columnNames[5]+" VARCHAR(50),";
		sql+=columnNames[6]+" VARCHAR(50),";
		sql+=columnNames[7]+" VARCHAR(200),";
		sql+=columnNames[8]+" VARCHAR(50)";
		sql+=")";
		return sql;
	}
}
