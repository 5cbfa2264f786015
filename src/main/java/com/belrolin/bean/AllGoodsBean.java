/*
 * Serializable summary of one goods item: id, name, price, count and picture address. Price and
 * count are Strings, so a caller must parse them before doing any arithmetic.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class AllGoodsBean implements Serializable{
	private String Id;
	private String GoodsName;
	private String GoodsPrice;
	private String GoodsNumber;
	private String PicUrl;
	public String getGoodsNumber() {
		return GoodsNumber;
	}
	public void setGoodsNumber(String goodsNumber) {
		GoodsNumber = goodsNumber;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsPrice() {
		return GoodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}
}
