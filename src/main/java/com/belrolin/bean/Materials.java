/*
 * A Serializable holder of four Strings: MaterialId, MaterialName and two price values.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class Materials implements Serializable {

	private String MaterialId;
	private String MaterialName;
	/**
	 * MaterialPrice and MaterialVipPrice are both text, so choosing between them or doing any
	 * arithmetic on them is left to the caller.
	 */
	private String MaterialPrice;
	private String MaterialVipPrice;

	public String getMaterialId() {
		return MaterialId;
	}

	public void setMaterialId(String materialId) {
		MaterialId = materialId;
	}

	public String getMaterialName() {
		return MaterialName;
	}

	public void setMaterialName(String materialName) {
		MaterialName = materialName;
	}

	public String getMaterialPrice() {
		return MaterialPrice;
	}

	public void setMaterialPrice(String materialPrice) {
		MaterialPrice = materialPrice;
	}

	public String getMaterialVipPrice() {
		return MaterialVipPrice;
	}

	public void setMaterialVipPrice(String materialVipPrice) {
		MaterialVipPrice = materialVipPrice;
	}
}
