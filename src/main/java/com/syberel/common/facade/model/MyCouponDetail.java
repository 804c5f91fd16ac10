/*
 * Serializable coupon detail held by the user, with a fixed serialVersionUID.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 我的优惠券
 */
public class MyCouponDetail implements Serializable {

	private static final long serialVersionUID = 3157132788731219343L;
}
