/*
 * Request body for reporting a car-wash shop that could not be found; its name, tel, address and
 * userId match the parameters of addUnFindVehicleCleaning one for one.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 提交未找到的洗车店请求体
 */
public class AddUnFindVehicleCleaningReq implements Serializable {

	private static final long serialVersionUID = 2581376845810185264L;

	private String name;
	private String tel;
	private String address;
	/**
	 * The submitting user's id, an int, the same type the interface takes.
	 */
	private int userId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}
}
