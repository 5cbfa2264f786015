/*
 * A Serializable holder for a single String Title.
 */
package com.belrolin.bean;

import java.io.Serializable;

public class Happysaid implements Serializable {

	private String Title;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

}
