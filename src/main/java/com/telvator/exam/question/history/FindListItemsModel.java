/*
 * Plain bean holding a list id and a list name as public fields, each also reachable through a
 * getter and setter pair.
 */
package com.telvator.exam.question.history;

public class FindListItemsModel {
	
	public String listId;
	public String listname;
	public String getListId() {
		return listId;
	}
	public void setListId(String listId) {
		this.listId = listId;
	}
	public String getListname() {
		return listname;
	}
	public void setListname(String listname) {
		this.listname = listname;
	}
	
	
	

}
