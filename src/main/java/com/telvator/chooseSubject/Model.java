/*
 * Holds one filter option's id, title, classes, url and hasChildren flag; only id and title can be
 * read back.
 */
package com.telvator.chooseSubject;

/**
 * 筛选条件（课程分类、主讲人、排序）的一项
 */
public class Model {
	private String id;
	private String title;
	private String classes;
	private String url;
	/**
	 * Has a setter but no getter, like classes and url.
	 */
	private boolean hasChildren;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
