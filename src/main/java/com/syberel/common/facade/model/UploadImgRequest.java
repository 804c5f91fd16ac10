/*
 * Upload body pairing the uploader's id and the image MIME type with the raw image bytes; as
 * Base64, every 3 bytes become 4 characters, so a 3000-byte image is sent as 4000 characters.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

/**
 * 上传图片请求体，图片内容由 Jackson 写成 Base64 文本
 */
public class UploadImgRequest implements Serializable {

	private static final long serialVersionUID = -1074631710152516301L;

	private int userId;
	private String mimeType;
	private byte[] pictureBinary;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public byte[] getPictureBinary() {
		return pictureBinary;
	}

	/**
	 * Stores the array reference as passed, so changes made to the array after this call show up
	 * in the body.
	 */
	public void setPictureBinary(byte[] pictureBinary) {
		this.pictureBinary = pictureBinary;
	}
}
