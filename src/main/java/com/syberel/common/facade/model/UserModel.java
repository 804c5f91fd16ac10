/*
 * Serializable user login result, declaring only its serialVersionUID.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 用户登录返回数据
 */
public class UserModel implements Serializable {

	private static final long serialVersionUID = 4517301690320214779L;
}
