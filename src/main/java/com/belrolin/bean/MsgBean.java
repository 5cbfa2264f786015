/*
 * A holder of Strings plus an int icon, with plain accessors.
 */
package com.belrolin.bean;

public class MsgBean {

	/**
	 * title is the one lower-case field among capitalised ones, so a mapping driven by field names
	 * sees title, not Title.
	 */
	private String title;
	private String Content;
	private String AddTime;
	/**
	 * icon is an int and reads 0 when never set.
	 */
	private int icon;
	/**
	 * Count is a String, so no counting or arithmetic happens here.
	 */
	private String Count;

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}



}
