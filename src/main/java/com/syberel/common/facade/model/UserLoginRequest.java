/*
 * Phone login body holding telphone, a verification code, a token and are; each is a string passed
 * through unchanged.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 用户登录请求体
 */
public class UserLoginRequest implements Serializable {

	private static final long serialVersionUID = 4044122895769952169L;

	private String telphone;
	private String code;
	private String token;
	/**
	 * Through getAre and setAre the property name is exactly are.
	 */
	private String are;

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAre() {
		return are;
	}

	public void setAre(String are) {
		this.are = are;
	}
}
