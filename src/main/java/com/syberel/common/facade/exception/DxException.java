/*
 * Checked exception carrying a server code string; that same text is both the exception message
 * and errMsg, so getMessage and getErrMsg return the same value.
 */
package com.syberel.common.facade.exception;

/**
 * 服务调用异常，携带错误码（ServerConstant.ReturnCode.MESSAGEMAP 的键）
 */
public class DxException extends Exception {

	private static final long serialVersionUID = -2714652405457325741L;

	private String errMsg;

	public DxException(String errMsg) {
		super(errMsg);
		this.errMsg = errMsg;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
