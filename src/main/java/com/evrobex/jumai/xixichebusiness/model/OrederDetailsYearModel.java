/*
 * Month-level bill summary persisted through FinalDb; its settlement flag and service count use
 * the same names and types as the fields of MonthRecordModel.
 */
package com.evrobex.jumai.xixichebusiness.model;

/**
 * 一个月的账单汇总（mouthStr "yyyy-MM"），存于 FinalDb
 */
public class OrederDetailsYearModel {

	/** FinalDb 主键 */
	private int id;

	/**
	 * Settlement state is kept as an int, like isSettlement in the server models, not as a
	 * boolean.
	 */
	private int isSettlement;

	private int monthServerCount;

	private String mouthStr;

	/**
	 * There is no getter, so the owner id is set before saving but never read back through this
	 * class.
	 */
	private String userId;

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

	public String getMouthStr() {
		return mouthStr;
	}

	public void setMouthStr(String mouthStr) {
		this.mouthStr = mouthStr;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
