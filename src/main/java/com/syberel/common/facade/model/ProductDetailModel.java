/*
 * Result type of getProductDetail; Serializable with an explicit version id.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 产品详情
 */
public class ProductDetailModel implements Serializable {

	private static final long serialVersionUID = -4082995533372759799L;
}
