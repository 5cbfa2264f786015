/*
 * A Serializable pair of an int GiveNum, which reads 0 until set, and a String Status.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class Good implements Serializable {

	private int GiveNum;
	private String Status;

	public int getGiveNum() {
		return GiveNum;
	}

	public void setGiveNum(int giveNum) {
		GiveNum = giveNum;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}


}
