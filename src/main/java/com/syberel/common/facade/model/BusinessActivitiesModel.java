/*
 * One merchant activity with title, image, link and a validity window; startDate and endDate stay
 * raw strings and are not parsed here.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 商家活动（data.dataList 中的一项）
 */
public class BusinessActivitiesModel implements Serializable {

	private static final long serialVersionUID = -3949694397914627044L;

	private int id;
	private String title;
	private String imgUrl;
	private String startDate;
	private String endDate;
	private String linkUrl;

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
