/*
 * Holds one selectable goods option: id, price, a time value, a member price and a picture
 * address, all Strings with no parsing.
 */
package com.belrolin.bean;

public class DetailSelectGood {
	private String Id;
	private String GoodsPrice;
	private String ProTime;
	/**
	 * Kept beside GoodsPrice as independent text; nothing here relates the two prices.
	 */
	private String VipPrice;
	private String PicUrl;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getGoodsPrice() {
		return GoodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}
	public String getProTime() {
		return ProTime;
	}
	public void setProTime(String proTime) {
		ProTime = proTime;
	}
	public String getVipPrice() {
		return VipPrice;
	}
	public void setVipPrice(String vipPrice) {
		VipPrice = vipPrice;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	
}
