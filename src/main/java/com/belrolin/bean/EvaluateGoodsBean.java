/*
 * Serializable record for one review: its id, the goods score, the text, the pictures, the time
 * and the reviewer's id, avatar and nickname. Every value, including the score, is held as a
 * String.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class EvaluateGoodsBean implements Serializable{
	private String Id;
	/**
	 * The score is text, so ordering or averaging requires parsing it first.
	 */
	private String GoodsLev;//商品评分
	private String Content;//评价内容
	/**
	 * A single String even though pictures are plural; any splitting into separate addresses
	 * happens outside this class.
	 */
	private String PicUrls;//评价图片
	private String CommentTime;//评价时间
	private String UserId;//评论人ID
	private String HeadPicUrl;//评论人头像
	private String NickName;//评论人昵称
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getGoodsLev() {
		return GoodsLev;
	}
	public void setGoodsLev(String goodsLev) {
		GoodsLev = goodsLev;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getPicUrls() {
		return PicUrls;
	}
	public void setPicUrls(String picUrls) {
		PicUrls = picUrls;
	}
	public String getCommentTime() {
		return CommentTime;
	}
	public void setCommentTime(String commentTime) {
		CommentTime = commentTime;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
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
