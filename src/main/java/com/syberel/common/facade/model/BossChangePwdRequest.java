/*
 * Identifies the account by phone number, carries the new password and one of two proofs: the old
 * password or a verification code.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 修改老板密码请求体（code 不为空时按验证码校验，否则按原密码校验）
 */
public class BossChangePwdRequest implements Serializable {

	private static final long serialVersionUID = 4133058292938866941L;

	private String telPhone;
	private String newPwd;
	/**
	 * Used only when code is empty, as the class comment describes.
	 */
	private String oldPwd;
	/**
	 * A null or empty code selects the old-password check.
	 */
	private String code;

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getOldPwd() {
		return oldPwd;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
