/*
 * Merchant service counts for today and for the current month, as ints; each keeps whatever value
 * was last set.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 商户今日及本月服务次数（data: todayServerCount, monthServerCount）
 */
public class TotalRecordModel implements Serializable {

	private static final long serialVersionUID = -1671276211023356591L;

	private int todayServerCount;
	private int monthServerCount;

	public int getTodayServerCount() {
		return todayServerCount;
	}

	public void setTodayServerCount(int todayServerCount) {
		this.todayServerCount = todayServerCount;
	}

	public int getMonthServerCount() {
		return monthServerCount;
	}

	public void setMonthServerCount(int monthServerCount) {
		this.monthServerCount = monthServerCount;
	}
}
