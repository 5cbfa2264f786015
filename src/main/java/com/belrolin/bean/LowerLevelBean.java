/*
 * A holder of six Strings, Id, ChildUserId, IncomeMoney, NickName, HeadPicUrl and
 * BackgroundPicUrl, with plain accessors.
 */
package com.belrolin.bean;

public class LowerLevelBean {
	/**
	 * Both Id and ChildUserId are kept as Strings, so matching them against an int id means
	 * converting one side first.
	 */
	private String Id;
	private String ChildUserId;
	/**
	 * IncomeMoney is text, and nothing here checks that it holds a number.
	 */
	private String IncomeMoney;
	private String NickName;
	private String HeadPicUrl;
	private String BackgroundPicUrl;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getChildUserId() {
		return ChildUserId;
	}

	public void setChildUserId(String childUserId) {
		ChildUserId = childUserId;
	}

	public String getIncomeMoney() {
		return IncomeMoney;
	}

	public void setIncomeMoney(String incomeMoney) {
		IncomeMoney = incomeMoney;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadPicUrl() {
		return HeadPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}

	public String getBackgroundPicUrl() {
		return BackgroundPicUrl;
	}

	public void setBackgroundPicUrl(String backgroundPicUrl) {
		BackgroundPicUrl = backgroundPicUrl;
	}
}
