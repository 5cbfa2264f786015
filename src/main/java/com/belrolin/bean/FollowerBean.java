/*
 * A holder for four String values, Id, HeadPicUrl, NickName and IsFocus, set and read through
 * plain accessors with no checks.
 */
package com.belrolin.bean;

public class FollowerBean {
	private String HeadPicUrl;
	private String Id;
	/**
	 * IsFocus is a String here, so a caller comparing it must compare text and allow for null when
	 * it was never set.
	 */
	private String IsFocus;
	private String NickName;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getHeadPicUrl() {
		return HeadPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(String isFocus) {
		IsFocus = isFocus;
	}
}
