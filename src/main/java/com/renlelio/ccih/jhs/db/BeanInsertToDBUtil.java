/*
 * Builds the text of one INSERT statement from a bean by calling, for each name set by setColumn,
 * the bean's matching getter, appending the values in quotes after the head set by setSql. Both
 * setters must run first. The head must end with an opening quote: columns {"name","age"}, head
 * "insert into t values('" and a bean with name O'Neil and age 3 give insert into t
 * values('O''Neil','3').
 */
package com.renlelio.ccih.jhs.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BeanInsertToDBUtil<Bean> {
	private String[] columnNames;
	private String sqlHead;

   /**
    * 
    * 功能：设置自创表时bean中的自定义列名
    * param[in]：String[] 数组
    * param[out]：无
    * return：void
    */
	public void setColumn(String[] columnNames) {
		this.columnNames = columnNames;
	}

	/**
	 * 
	 * 功能：自建表时sql的前部分字符串
	 * param[in]：String 类型的sql
	 * param[out]：无
	 * return：void
	 */	
	public void setSql(String sqlHead) {
		this.sqlHead = sqlHead;
	}

	/**
	 * 
	 * 功能：从实体类中取出值并生成一条插入数据库的语句
	 * param[in]：实体类(如果实体类的属性为主类型时，传入类实例时会自动转型为基本数据类型)
	 * param[out]：String(一条插入语句)
	 */
	public String inserToDB(Object bean) {
		Class beanClass = bean.getClass();
		Object obj;
		String str = "";
		if (beanClass != null) {

			int itemNameLength = columnNames.length;
			str = sqlHead;
			for (int j = 0; j < itemNameLength; j++) {
				try {
					beanClass.getDeclaredFields();
					Method getter = beanClass
							.getDeclaredMethod(getGetterMethodName(columnNames[j]));
					obj = getter.invoke(bean);
					if (obj != null) {
						Class returnType = getter.getReturnType();
						if (returnType.isPrimitive()) {
							String value = String.valueOf(obj);
							str += value.replaceAll("'", "''");
						} else {
							String value = String.valueOf(returnType.cast(obj));
							str += value.replaceAll("'", "''");
						}
					} else {
						// A null getter result is written as the value 0.
						str += String.valueOf("0");
					}
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} finally {
					str += "'";
				}
				if (j == itemNameLength - 1) {
					str += ")";
				} else {
					str += ",'";
				}
			}
			beanClass.getSuperclass();

		}
		return str;
	}

	/**
	 * 
	 * 功能：获取get方法的方法名
	 * param[in]：String 类的属性名
	 * param[out]：String 属性名的get方法名
	 * return：String
	 */
	private static String getGetterMethodName(String fieldname) {
		// fieldname must be non-empty, since charAt(0) throws on "".
		StringBuffer sb = new StringBuffer();
		sb.append("get");
		sb.append(Character.toUpperCase(fieldname.charAt(0)));
		sb.append(fieldname.substring(1));

		return sb.toString();
	}

}
