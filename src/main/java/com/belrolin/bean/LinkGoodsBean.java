/*
 * A Serializable holder of an int Id and three Strings, with a toString that prints every field
 * for logging or debugging.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class LinkGoodsBean implements Serializable {

	private int Id;
	private String GoodsPrice;
	private String GoodsName;
	private String GoodsImg;

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getGoodsPrice() {
		return GoodsPrice;
	}

	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getGoodsImg() {
		return GoodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		GoodsImg = goodsImg;
	}

	@Override
	public String toString() {
		return "LinkGoodsBean{" +
				"Id=" + Id +
				", GoodsPrice='" + GoodsPrice + '\'' +
				", GoodsName='" + GoodsName + '\'' +
				", GoodsImg='" + GoodsImg + '\'' +
				'}';
	}
}
