/*
 * Holds a mutable static table name and column list, both empty.
 */
package com.renlelio.ccih.jhs.model;

public class CustomBean {
    public static String tableName="";
    public static String[] columnNames={};
}
