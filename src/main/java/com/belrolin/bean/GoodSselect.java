/*
 * A Serializable pairing of one DetailSelectGood with a List of String Size values; the setter
 * keeps the list reference it is given.
 */
package com.belrolin.bean;

import java.io.Serializable;
import java.util.List;

public class GoodSselect implements Serializable {

	private DetailSelectGood Goods;
	private List<String> Size;

	public DetailSelectGood getGoods() {
		return Goods;
	}

	public void setGoods(DetailSelectGood goods) {
		Goods = goods;
	}

	public List<String> getSize() {
		return Size;
	}

	public void setSize(List<String> size) {
		Size = size;
	}

}
