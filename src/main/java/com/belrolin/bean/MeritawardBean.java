/*
 * A holder of three Strings, Id, IncomeMoney and IncomeTime, each stored unchanged.
 */
package com.belrolin.bean;

public class MeritawardBean {

	private String Id;
	private String IncomeMoney;
	private String IncomeTime;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getIncomeTime() {
		return IncomeTime;
	}

	public void setIncomeTime(String incomeTime) {
		IncomeTime = incomeTime;
	}

	public String getIncomeMoney() {
		return IncomeMoney;
	}

	public void setIncomeMoney(String incomeMoney) {
		IncomeMoney = incomeMoney;
	}
}
