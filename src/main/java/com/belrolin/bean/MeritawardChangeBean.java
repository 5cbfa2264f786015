/*
 * Groups a Month String with a list of MeritawardBean entries; the class does not sort or filter
 * the list.
 */
package com.belrolin.bean;

import java.util.List;

public class MeritawardChangeBean {

	private String Month;

	private List<MeritawardBean> meritawardBean;

	public String getMonth() {
		return Month;
	}

	public void setMonth(String month) {
		Month = month;
	}

	/**
	 * Returns the stored reference itself, so a caller that edits the list changes this bean's
	 * contents.
	 */
	public List<MeritawardBean> getMeritawardBean() {
		return meritawardBean;
	}

	public void setMeritawardBean(List<MeritawardBean> meritawardBean) {
		this.meritawardBean = meritawardBean;
	}
}
