/*
 * Carries the fields of an error report as plain properties: int fields named as flags, an address
 * string, two double coordinates, a submitting user id, a phone string and a wash room id. Each
 * field has a getter and setter that store or return it unchanged.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

public class ReportErrorsRequest implements Serializable {

	private static final long serialVersionUID = 8461289225273315186L;
	
	/**
	 * The Is* fields are ints rather than booleans, so this class does not limit which values are
	 * sent.
	 */
	private int IsAddressError ;
	
	private String Address ;
	
	private int IsPhoneError ;
	
	private int IsMapError ;
	
	/**
	 * Position_X and Position_y are plain doubles with no range check; their setters store any
	 * value, including NaN.
	 */
	private double Position_X ;
	
	private double Position_y ;
	
	private int IsBusinessClose ;//是否已停业
	
	private int IsBusinessSame ;//是否同品牌
	
	private int SubmitUserId ;//提交反馈用户ID
	
	/**
	 * userPhone and washRoomId follow the same plain accessor pattern as the capitalised fields
	 * above.
	 */
	private String userPhone;

	private int washRoomId;
	
	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public int getWashRoomId() {
		return washRoomId;
	}

	public void setWashRoomId(int washRoomId) {
		this.washRoomId = washRoomId;
	}

	public int getIsAddressError() {
		return IsAddressError;
	}

	public void setIsAddressError(int isAddressError) {
		IsAddressError = isAddressError;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public int getIsPhoneError() {
		return IsPhoneError;
	}

	public void setIsPhoneError(int isPhoneError) {
		IsPhoneError = isPhoneError;
	}

	public int getIsMapError() {
		return IsMapError;
	}

	public void setIsMapError(int isMapError) {
		IsMapError = isMapError;
	}

	public double getPosition_X() {
		return Position_X;
	}

	public void setPosition_X(double position_X) {
		Position_X = position_X;
	}

	public double getPosition_y() {
		return Position_y;
	}

	public void setPosition_y(double position_y) {
		Position_y = position_y;
	}

	public int getIsBusinessClose() {
		return IsBusinessClose;
	}

	public void setIsBusinessClose(int isBusinessClose) {
		IsBusinessClose = isBusinessClose;
	}

	public int getIsBusinessSame() {
		return IsBusinessSame;
	}

	public void setIsBusinessSame(int isBusinessSame) {
		IsBusinessSame = isBusinessSame;
	}

	public int getSubmitUserId() {
		return SubmitUserId;
	}

	public void setSubmitUserId(int submitUserId) {
		SubmitUserId = submitUserId;
	}
	
}
