/*
 * Holds one banner's id, image and name, read from a JSON object by json2BannerModel, plus a cache
 * timestamp that the parser leaves at 0.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

import org.json.JSONObject;

public class BannerModel implements Serializable {

	private static final long serialVersionUID = -4343511016644922450L;

	private String bannerID;

	private String bannerImg;
	
	private String bannerName ;

	/**
	 * Public and also exposed through accessors. json2BannerModel never sets it, so it stays 0
	 * unless a caller stores a time.
	 */
	public long cacheUpdateTime;

	public String getBannerID() {
		return bannerID;
	}

	public void setBannerID(String bannerID) {
		this.bannerID = bannerID;
	}

	public String getBannerImg() {
		return bannerImg;
	}

	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	/**
	 * A null input gives an empty model rather than null. Each field is set only when its key is
	 * present and not JSON null; otherwise it stays null, e.g. {"BannerID":"7"} yields id "7" with
	 * a null image and name.
	 */
	public static BannerModel json2BannerModel(JSONObject jsonObject) {
		BannerModel bannerModel = new BannerModel();
		if (jsonObject != null) {
			if (jsonObject.optString("BannerID") != null
					&& jsonObject.optString("BannerID") != JSONObject.NULL
					&& !jsonObject.isNull("BannerID")) {
				bannerModel.setBannerID(jsonObject.optString("BannerID"));
			}
			if (jsonObject.optString("BannerImg") != null
					&& jsonObject.optString("BannerImg") != JSONObject.NULL
					&& !jsonObject.isNull("BannerImg")) {
				bannerModel.setBannerImg(jsonObject.optString("BannerImg"));
			}
			if (jsonObject.optString("BannerName") != null
					&& jsonObject.optString("BannerName") != JSONObject.NULL
					&& !jsonObject.isNull("BannerName")) {
				bannerModel.setBannerName(jsonObject.optString("BannerName"));
			}
		}
		return bannerModel;
	}

	public long getCacheUpdateTime() {
		return cacheUpdateTime;
	}

	public void setCacheUpdateTime(long cacheUpdateTime) {
		this.cacheUpdateTime = cacheUpdateTime;
	}

	public String getBannerName() {
		return bannerName;
	}

	public void setBannerName(String bannerName) {
		this.bannerName = bannerName;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
