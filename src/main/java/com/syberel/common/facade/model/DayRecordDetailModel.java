/*
 * Wraps one day's service times; each entry is an hour-minute string such as "09-30", kept as text
 * and not parsed here.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.List;

/**
 * 某一天每次服务的时间（data: listUsedTime ["HH-mm", ...]）
 */
public class DayRecordDetailModel implements Serializable {

	private static final long serialVersionUID = 358451016394551648L;

	private List<String> listUsedTime;

	public List<String> getListUsedTime() {
		return listUsedTime;
	}

	public void setListUsedTime(List<String> listUsedTime) {
		this.listUsedTime = listUsedTime;
	}
}
