/*
 * Names the express-number table and builds its creation statement: an integer ID key plus a text
 * Number column.
 */
package com.renlelio.ccih.jhs.model;

public class ExpressNumberTable {
	public static final String TableName="expressNumberOrder";
	public static final String ID = "ID";
	public static final String Number = "Number";
	public static final String[] columnNames={
		ID,Number
	};
	public static String sql(){
		String sql="create table if not exists ";
		sql+=TableName+"(";
		// An INTEGER PRIMARY KEY stands for the rowid, so inserting null assigns the next ID.
		sql+=columnNames[0]+" INTEGER PRIMARY KEY,";
		sql+=columnNames[1]+" VARCHAR(50)";
		sql+=")";
		return sql;
	}
}
