/*
 * A holder for four values with plain accessors; unlike the String IsFocus of FollowerBean, this
 * class keeps IsFocus as an int.
 */
package com.belrolin.bean;

public class FunsBean {
	// 头像
	private String HeadPicUrl;
	// 是否关注
	private int IsFocus;
	// 昵称
	private String NickName;
	// 用户ID
	private String UserId;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	/**
	 * Returns 0 when setIsFocus was never called, since an int field starts at 0.
	 */
	public int getIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(int isFocus) {
		IsFocus = isFocus;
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

}
