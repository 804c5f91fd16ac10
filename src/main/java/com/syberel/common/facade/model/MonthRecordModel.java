/*
 * Month statistics for a merchant: the settlement flag, the total service count and an EreryDay
 * wrapper whose map holds each day's DayRecordModel. The entry for March 15 is read with
 * getEreryDay().getMap().get("03-15").
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 商户某月统计（data: isSettlement, monthServerCount, ereryDay）
 */
public class MonthRecordModel implements Serializable {

	private static final long serialVersionUID = 3263872624304660318L;

	private int isSettlement;
	private int monthServerCount;
	/**
	 * Null until setEreryDay runs, so getEreryDay().getMap() needs a null check first.
	 */
	private EreryDay ereryDay;

	public int getIsSettlement() {
		return isSettlement;
	}

	public void setIsSettlement(int isSettlement) {
		this.isSettlement = isSettlement;
	}

	public int getMonthServerCount() {
		return monthServerCount;
	}

	public void setMonthServerCount(int monthServerCount) {
		this.monthServerCount = monthServerCount;
	}

	public EreryDay getEreryDay() {
		return ereryDay;
	}

	public void setEreryDay(EreryDay ereryDay) {
		this.ereryDay = ereryDay;
	}

	/**
	 * 每日数据，键为 "MM-dd"，由 UserServiceProviderImpl 从 ereryDay 解析后放入
	 */
	public static class EreryDay implements Serializable {

		private static final long serialVersionUID = 2538430326883606584L;

		/**
		 * Null until setMap runs; a day with no entry gives null from get.
		 */
		private Map<String, DayRecordModel> map;

		public Map<String, DayRecordModel> getMap() {
			return map;
		}

		public void setMap(Map<String, DayRecordModel> map) {
			this.map = map;
		}
	}
}
