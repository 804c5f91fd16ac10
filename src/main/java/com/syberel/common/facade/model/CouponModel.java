/*
 * Result type of getCouponList in ProductServiceProvider; Serializable with a fixed version id.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 洗车产品列表
 */
public class CouponModel implements Serializable {

	private static final long serialVersionUID = 1600531914768893040L;
}
