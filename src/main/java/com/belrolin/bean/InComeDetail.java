/*
 * A holder of String and int values with plain accessors. Type, PayType, IsMade and MemberType are
 * ints and read 0 until set, while the rest are Strings that read null; amounts such as
 * IncomeMoney, OrderMoney and Rate stay text and are never parsed here.
 */
package com.belrolin.bean;

public class InComeDetail {
	private String IncomeMoney;
	/**
	 * Type, like the other int fields, is kept as a bare number, and no mapping from number to
	 * meaning appears in this class.
	 */
	private int    Type;
	private String Rate;
	private String OverTime;
	private String Memos;
	private int PayType;
	private String CreateTime;
	private String OrderId;
	private String OrderMoney;
	private String CategoryName;
	private String GoodsNumber;
	private int IsMade;
	private String MaterialName;
	private String SizeName;
	private int MemberType; //会员类型
	private String RegTime;

	/**
	 * The parameter names here differ from the capitalised fields, so the this. qualifier is not
	 * strictly needed.
	 */
	public void setIncomeMoney(String incomeMoney){
		this.IncomeMoney = incomeMoney;
	}
	public String getIncomeMoney(){
		return this.IncomeMoney;
	}
	public void setType(int type){
		this.Type = type;
	}
	public int getType(){
		return this.Type;
	}
	public void setRate(String rate){
		this.Rate = rate;
	}
	public String getRate(){
		return this.Rate;
	}
	public void setOverTime(String overTime){
		this.OverTime = overTime;
	}
	public String getOverTime(){
		return this.OverTime;
	}
	public void setMemos(String memos){
		this.Memos = memos;
	}
	public String getMemos(){
		return this.Memos;
	}
	public void setPayType(int payType){
		this.PayType = payType;
	}
	public int getPayType(){
		return this.PayType;
	}
	public void setCreateTime(String createTime){
		this.CreateTime = createTime;
	}
	public String getCreateTime(){
		return this.CreateTime;
	}
	public void setOrderId(String orderId){
		this.OrderId = orderId;
	}
	public String getOrderId(){
		return this.OrderId;
	}
	public void setOrderMoney(String orderMoney){
		this.OrderMoney = orderMoney;
	}
	public String getOrderMoney(){
		return this.OrderMoney;
	}
	public void setCategoryName(String categoryName){
		this.CategoryName = categoryName;
	}
	public String getCategoryName(){
		return this.CategoryName;
	}
	public void setGoodsNumber(String goodsNumber){
		this.GoodsNumber = goodsNumber;
	}
	public String getGoodsNumber(){
		return this.GoodsNumber;
	}
	public void setIsMade(int isMade){
		this.IsMade = isMade;
	}
	public int getIsMade(){
		return this.IsMade;
	}
	public void setMaterialName(String materialName){
		this.MaterialName = materialName;
	}
	public String getMaterialName(){
		return this.MaterialName;
	}
	public void setSizeName(String sizeName){
		this.SizeName = sizeName;
	}
	public String getSizeName(){
		return this.SizeName;
	}

	/**
	 * The accessors below use the bare field name, which works because the parameter is lower
	 * case.
	 */
	public int getMemberType() {
		return MemberType;
	}

	public void setMemberType(int memberType) {
		MemberType = memberType;
	}

	public String getRegTime() {
		return RegTime;
	}

	public void setRegTime(String regTime) {
		RegTime = regTime;
	}
}
