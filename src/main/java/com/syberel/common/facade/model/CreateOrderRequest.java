/*
 * Carries the fields of an order request: product id, user id, count, card number, area and a list
 * of integer ids, all through plain getters and setters.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;
import java.util.List;

public class CreateOrderRequest implements Serializable {
	
	private static final long serialVersionUID = 4301794065391859352L;
	
	private int ProductId ;
	private int Userid ;
	private int Count ;
	private String cardNo ;
	private String area ;
	
	private List<Integer> RedlogIDs ;
	public List<Integer> getRedlogIDs() {
		return RedlogIDs;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show up in this request.
	 */
	public void setRedlogIDs(List<Integer> redlogIDs) {
		RedlogIDs = redlogIDs;
	}
	public int getUserid() {
		return Userid;
	}
	public void setUserid(int userid) {
		Userid = userid;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
