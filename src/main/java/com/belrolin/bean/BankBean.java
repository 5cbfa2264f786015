/*
 * Holds one bank card: owner id, account name, card number, bank name and opening address. Unlike
 * most beans here it does not implement Serializable. Its own id is an int rather than a String.
 */
package com.belrolin.bean;

public class BankBean{
	private String UserId;
	private String AccountName;
	private String CardNo;
	private String BankName;
	private String BankAddress;//开户地址
	/**
	 * An int that stays 0 until setId is called, so 0 cannot be told apart from an unset id.
	 */
	private int id;//银行卡的id
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getAccountName() {
		return AccountName;
	}

	public void setAccountName(String accountName) {
		AccountName = accountName;
	}

	public String getBankName() {
		return BankName;
	}

	public void setBankName(String bankName) {
		BankName = bankName;
	}

	public String getBankAddress() {
		return BankAddress;
	}

	public void setBankAddress(String bankAddress) {
		BankAddress = bankAddress;
	}
	
	
}
