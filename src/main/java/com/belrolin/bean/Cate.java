/*
 * Plain holder for a category's id, name and parent id, all Strings; it is not Serializable.
 */
package com.belrolin.bean;

/**
 * 分类
 */
public class Cate {
	private String Id;
	private String CategoryName;
	/**
	 * Holds an id value as text; nothing here checks that it matches any existing Cate.
	 */
	private String ParentId;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getParentId() {
		return ParentId;
	}
	public void setParentId(String parentId) {
		ParentId = parentId;
	}
	
	

}
