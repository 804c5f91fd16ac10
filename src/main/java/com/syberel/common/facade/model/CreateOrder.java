/*
 * Serializable response for order creation, carrying an explicit serialVersionUID.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 创建订单返回数据
 */
public class CreateOrder implements Serializable {

	private static final long serialVersionUID = 147227622958200028L;
}
