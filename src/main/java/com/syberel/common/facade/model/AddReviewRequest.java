/*
 * Request body for adding a review; its fields match the parameters of addReview in
 * BusinessServiceProvider, with couponNumber held here as couponPwd. The serialized property names
 * follow the getters.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 添加评论请求体
 */
public class AddReviewRequest implements Serializable {

	private static final long serialVersionUID = -1814746945394689409L;

	private int objectID;
	/**
	 * The rating, named scope as in the service interface.
	 */
	private int scope;
	private String title;
	private String content;
	/**
	 * Lower-case createUserId, unlike CreateUserId in the interface; the getter gives the property
	 * the name createUserId.
	 */
	private int createUserId;
	/**
	 * Review type code, the same kind of value that getReviewList takes as type.
	 */
	private int type;
	/**
	 * Coupon password sent along with the review.
	 */
	private String couponPwd;

	public int getObjectID() {
		return objectID;
	}

	public void setObjectID(int objectID) {
		this.objectID = objectID;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(int createUserId) {
		this.createUserId = createUserId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCouponPwd() {
		return couponPwd;
	}

	public void setCouponPwd(String couponPwd) {
		this.couponPwd = couponPwd;
	}
}
