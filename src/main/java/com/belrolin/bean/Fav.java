/*
 * Serializable pair of a favourite status string and an int favourite count, which defaults to 0
 * until set.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class Fav implements Serializable{
	private String FavStatus;
	private int FavNum;
	public String getFavStatus() {
		return FavStatus;
	}
	public void setFavStatus(String favStatus) {
		FavStatus = favStatus;
	}
	public int getFavNum() {
		return FavNum;
	}
	public void setFavNum(int favNum) {
		FavNum = favNum;
	}

	

}
