/*
 * One selectable month in the bill month list, holding its label text and whether it is the
 * current choice.
 */
package com.evrobex.jumai.xixichebusiness.model;

/**
 * 账单月份条目："yyyy年MM月"，isMid 为当前选中的月份
 */
public class OrderMouthModel {

	private String mouth;

	private boolean isMid;

	public String getMouth() {
		return mouth;
	}

	public void setMouth(String mouth) {
		this.mouth = mouth;
	}

	public boolean isMid() {
		return isMid;
	}

	/**
	 * The isMid/setMid pair is the bean-style accessor pair for a boolean property named mid.
	 */
	public void setMid(boolean isMid) {
		this.isMid = isMid;
	}
}
