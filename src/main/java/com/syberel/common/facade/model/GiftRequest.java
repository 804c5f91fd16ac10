/*
 * Body for giving a coupon away, matching gift(CardId, PhoneNum, ReceiveNum): cardid names the
 * coupon, phoneNum the giver and receiveNum the receiver.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 赠送卡券请求体
 */
public class GiftRequest implements Serializable {

	private static final long serialVersionUID = -333480201020322747L;

	/**
	 * Lower-case cardid, unlike CardId in the interface; the getter fixes the property name.
	 */
	private int cardid;
	private String phoneNum;
	private String receiveNum;

	public int getCardid() {
		return cardid;
	}

	public void setCardid(int cardid) {
		this.cardid = cardid;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getReceiveNum() {
		return receiveNum;
	}

	public void setReceiveNum(String receiveNum) {
		this.receiveNum = receiveNum;
	}
}
