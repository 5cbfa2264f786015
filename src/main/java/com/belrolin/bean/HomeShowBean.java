/*
 * A holder that mixes String values with a List of LocalMedia and a Bitmap, all set and read
 * through plain accessors. The class is not Serializable; nothing here fills ShowImgList or bitmap
 * from ShowImg or ShowMv, so those stay null until a caller sets them.
 */
package com.belrolin.bean;

import android.graphics.Bitmap;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class HomeShowBean {
	private String AddTime;
	private String Id;
	private String UserId;
	private String ReadNum;
	/**
	 * The setter stores the list reference it receives, so changes made later through that list
	 * are seen through getShowImgList as well.
	 */
	private List<LocalMedia>ShowImgList;
	private String Title;
	/**
	 * Marked transient, so serializers that honour the modifier leave it out; after such a round
	 * trip it reads null.
	 */
	private transient Bitmap bitmap;
	private String ShowImg;
	private String ShowMv;
	private String	HeadPicUrl;
	private String	NickName;
	private String	Focus;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getShowMv() {
		return ShowMv;
	}

	public void setShowMv(String showMv) {
		ShowMv = showMv;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getShowImg() {
		return ShowImg;
	}

	public void setShowImg(String showImg) {
		ShowImg = showImg;
	}

	public String getReadNum() {
		return ReadNum;
	}

	public void setReadNum(String readNum) {
		ReadNum = readNum;
	}

	public String getAddTime() {
		return AddTime;
	}

	public List<LocalMedia> getShowImgList() {
		return ShowImgList;
	}

	public void setShowImgList(List<LocalMedia> showImgList) {
		ShowImgList = showImgList;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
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

	public String getFocus() {
		return Focus;
	}

	public void setFocus(String focus) {
		Focus = focus;
	}
}
