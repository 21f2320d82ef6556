package com.telvator.exchanginglearning;

/**
 * One column name, as a level row of ColumnnClassifyActivity or a row of its dialog.
 */
public class ColumnClassifyModel {

	private String columnName;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
