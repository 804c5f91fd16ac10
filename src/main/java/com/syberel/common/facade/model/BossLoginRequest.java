/*
 * Owner login body holding phone number and password; the lower-case getter names telphone and
 * userpwd become the JSON keys.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 老板登录请求体（Jackson 通过 getter 写成 JSON）
 */
public class BossLoginRequest implements Serializable {

	private static final long serialVersionUID = -2205810087521248438L;

	private String telphone;
	private String userpwd;

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}

	public String getUserpwd() {
		return userpwd;
	}

	public void setUserpwd(String userpwd) {
		this.userpwd = userpwd;
	}
}
