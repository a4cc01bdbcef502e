/*
 * Holds one row of the columntitle table. id maps to sort_id rather than the _id primary key,
 * columnId maps to column_title_id, and columnName maps to column_title_name. ColumnTitleDBManager
 * fills instances through the setters when reading, and reads them through the getters when
 * inserting.
 */
package com.zennoza.gold.b1003subscribe.database;

public class ColumnTitleData {
	private int id;
	private String columnId;
	private String columnName;
	
	@Override
	public String toString() {
		return "DataDB{" +
				"id=" + id +
				", columnId='" + columnId + '\'' +
				", columnName='" + columnName + '\'' +
				'}';
	}

	public int getId() {
		return id;
	}

	public String getColumnId() {
		return columnId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
