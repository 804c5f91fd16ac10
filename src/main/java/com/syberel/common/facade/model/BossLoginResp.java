/*
 * Holds the shop identity returned by owner login; because it is Serializable, the whole object
 * can go into an Intent as one extra.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 老板登录返回数据（data: vehicleId, vcName, tel），登录后放入 Intent
 */
public class BossLoginResp implements Serializable {

	private static final long serialVersionUID = -4332278038788919655L;

	private int vehicleId;
	private String vcName;
	/**
	 * Shop phone number, kept as text.
	 */
	private String tel;

	public int getVehicleId() {
		return vehicleId;
	}

	public void setVehicleId(int vehicleId) {
		this.vehicleId = vehicleId;
	}

	public String getVcName() {
		return vcName;
	}

	public void setVcName(String vcName) {
		this.vcName = vcName;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
