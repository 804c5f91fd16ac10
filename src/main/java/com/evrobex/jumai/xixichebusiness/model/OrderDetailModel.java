/*
 * Plain record persisted through FinalDb that serves both kinds of bill row, so which string
 * fields are filled depends on whether it stands for a day or a single service.
 */
package com.evrobex.jumai.xixichebusiness.model;

/**
 * 账单的一天（day "MM-dd"，mouthStr "yyyy-MM"）或一天中的一次服务（time，dayStr "yyyy-MM-dd"），存于 FinalDb
 */
public class OrderDetailModel {

	/** FinalDb 主键 */
	private int id;

	/**
	 * The service count is held as text, not as a number.
	 */
	private String count;

	private String day;

	private String week;

	/**
	 * Only a setter exists: the owner id is written into the stored row and never read back by
	 * this class.
	 */
	private String userId;

	/**
	 * Month key that groups day rows under their month.
	 */
	private String mouthStr;

	private String time;

	private String dayStr;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMouthStr(String mouthStr) {
		this.mouthStr = mouthStr;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setDayStr(String dayStr) {
		this.dayStr = dayStr;
	}
}
