/*
 * Per-day figures inside a month record: serverCount counts that day's services, and isSettlement
 * holds the settlement state as an int flag.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 某一天的服务次数及结算状态（ereryDay 中的一项）
 */
public class DayRecordModel implements Serializable {

	private static final long serialVersionUID = -3822367706597667478L;

	private int serverCount;
	private int isSettlement;

	public int getServerCount() {
		return serverCount;
	}

	public void setServerCount(int serverCount) {
		this.serverCount = serverCount;
	}

	public void setIsSettlement(int isSettlement) {
		this.isSettlement = isSettlement;
	}
}
