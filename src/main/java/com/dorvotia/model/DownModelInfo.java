/*
 * Mutable holder for one download entry: an ID and a name, an array of image strings, and two
 * progress counters plus a state code. Plain getters and setters read and write each field.
 * toString prints all six fields and lists the array element by element.
 */
package com.dorvotia.model;

import java.util.Arrays;

public class DownModelInfo {
	private String ebookName;
	private String ebookID;
	/**
	 * The setter stores this exact array reference and the getter returns it, so a caller that
	 * changes its elements changes this entry too.
	 */
	private String[] ebookImgArray;
	private int currentPro;// 当前下载数据的进度
	private int endPro;// 下载数据的总大小
	private int state;// 当前下载的状态
	public String getEbookName() {
		return ebookName;
	}
	public void setEbookName(String ebookName) {
		this.ebookName = ebookName;
	}
	public String getEbookID() {
		return ebookID;
	}
	public void setEbookID(String ebookID) {
		this.ebookID = ebookID;
	}
	public String[] getEbookImgArray() {
		return ebookImgArray;
	}
	public void setEbookImgArray(String[] ebookImgArray) {
		this.ebookImgArray = ebookImgArray;
	}
	public int getCurrentPro() {
		return currentPro;
	}
	public void setCurrentPro(int currentPro) {
		this.currentPro = currentPro;
	}
	public int getEndPro() {
		return endPro;
	}
	public void setEndPro(int endPro) {
		this.endPro = endPro;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	@Override
	public String toString() {
		// Arrays.toString prints each element, or "null" when no array was set.
		return "EbookModel [ebookName=" + ebookName + ", ebookID=" + ebookID
				+ ", ebookImgArray=" + Arrays.toString(ebookImgArray)
				+ ", currentPro=" + currentPro + ", endPro=" + endPro
				+ ", state=" + state + "]";
	}

	
}
