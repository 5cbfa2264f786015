/*
 * Serializable container for a goods' reviews: two count strings and the list of individual
 * comments.
 */
package com.belrolin.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluateBean implements Serializable{
	private String CountAll;
	private String CountPic;
	/**
	 * Starts as an empty list so the getter returns non-null unless setGoodscommentlist is given
	 * null.
	 */
	private List<EvaluateGoodsBean> goodscommentlist = new ArrayList<EvaluateGoodsBean>();
	
	public String getCountAll() {
		return CountAll;
	}
	public void setCountAll(String countAll) {
		CountAll = countAll;
	}
	public String getCountPic() {
		return CountPic;
	}
	public void setCountPic(String countPic) {
		CountPic = countPic;
	}
	public List<EvaluateGoodsBean> getGoodscommentlist() {
		return goodscommentlist;
	}
	public void setGoodscommentlist(List<EvaluateGoodsBean> goodscommentlist) {
		this.goodscommentlist = goodscommentlist;
	}

}
