/*
 * Feedback body pairing the sender's phone number with free text; neither string is checked for
 * length or format here.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 问题反馈请求体
 */
public class FeedbackRequest implements Serializable {

	private static final long serialVersionUID = 2714153809649748144L;

	private String userTel;
	private String content;

	public String getUserTel() {
		return userTel;
	}

	public void setUserTel(String userTel) {
		this.userTel = userTel;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
