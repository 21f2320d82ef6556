package com.telvator.exchanginglearning;

/**
 * One column's name and id, as a level row of ColumnnClassifyActivity or a row of its dialog.
 */
public class ColumnClassifyModel {

	private String columnName;
	private String columnId;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
}
