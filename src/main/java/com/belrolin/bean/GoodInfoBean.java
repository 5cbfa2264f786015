/*
 * A Serializable holder of String values plus one Bitmap, all set and read through plain accessors
 * with no parsing. GoodsPrice and VipPrice are kept as text, so any arithmetic on them is left to
 * the caller. The Bitmap sits beside the GoodsMv string but is never filled from it here; whoever
 * calls setGoodsMvBitmap supplies it.
 */
package com.belrolin.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the runtime derives the version from the
 * class structure; adding, removing or renaming fields changes it and breaks reading instances
 * stored by an earlier build of the class.
 */
public class GoodInfoBean implements Serializable {
	private String CateId;
	private String Detail;
	private String GoodsMv;
	/**
	 * Marked transient so Java serialization skips it; after an instance is serialized and read
	 * back this field is null and has to be set again.
	 */
	private transient Bitmap GoodsMvBitmap;
	private String GoodsName;
	private String GoodsNumber;
	private String GoodsPrice;
	private String Id;
	private String IsAdd;
	private String IsFavorite;
	private String IsSale;
	private String IsStandard;
	private String PicUrl;
	private String ProTime;
	private String Sign;
	private String VipPrice;
	/**
	 * num is the one field starting in lower case, so a mapping driven by field names sees num,
	 * not Num.
	 */
	private String num;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getCateId() {
		return CateId;
	}

	public void setCateId(String cateId) {
		CateId = cateId;
	}

	public String getIsSale() {
		return IsSale;
	}

	public void setIsSale(String isSale) {
		IsSale = isSale;
	}

	public String getIsStandard() {
		return IsStandard;
	}

	public void setIsStandard(String isStandard) {
		IsStandard = isStandard;
	}

	public String getIsFavorite() {
		return IsFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		IsFavorite = isFavorite;
	}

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

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public String getGoodsNumber() {
		return GoodsNumber;
	}

	public void setGoodsNumber(String goodsNumber) {
		GoodsNumber = goodsNumber;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getVipPrice() {
		return VipPrice;
	}

	public void setVipPrice(String vipPrice) {
		VipPrice = vipPrice;
	}

	public String getGoodsMv() {
		return GoodsMv;
	}

	public void setGoodsMv(String goodsMv) {
		GoodsMv = goodsMv;
	}

	public String getSign() {
		return Sign;
	}

	public void setSign(String sign) {
		Sign = sign;
	}

	public String getProTime() {
		return ProTime;
	}

	public void setProTime(String proTime) {
		ProTime = proTime;
	}

	public String getDetail() {
		return Detail;
	}

	public void setDetail(String detail) {
		Detail = detail;
	}

	public String getIsAdd() {
		return IsAdd;
	}

	public void setIsAdd(String isAdd) {
		IsAdd = isAdd;
	}

	public Bitmap getGoodsMvBitmap() {
		return GoodsMvBitmap;
	}

	public void setGoodsMvBitmap(Bitmap goodsMvBitmap) {
		GoodsMvBitmap = goodsMvBitmap;
	}

}
