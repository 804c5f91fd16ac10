/*
 * Holds a category entry read from JSON. The two static parsers fill browseID from "Id" and
 * shortName from "NewHeadline", and they differ only in that the top-level one stamps
 * cacheUpdateTime with the current time. parentId, id_hl and id are set only through their
 * setters.
 */
package com.syberel.common.facade.model;

import java.io.Serializable;

import org.json.JSONObject;

public class CatelogModel implements Serializable {

	private static final long serialVersionUID = 7972608964433196433L;

	private int browseID;

	private String shortName;

	public long cacheUpdateTime;

	public long getCacheUpdateTime() {
		return cacheUpdateTime;
	}

	public void setCacheUpdateTime(long cacheUpdateTime) {
		this.cacheUpdateTime = cacheUpdateTime;
	}

	public int getBrowseID() {
		return browseID;
	}

	public void setBrowseID(int browseID) {
		this.browseID = browseID;
	}

	private String parentId ;
	private int id_hl ;
	private int id ;
	
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public int getId_hl() {
		return id_hl;
	}

	public void setId_hl(int id_hl) {
		this.id_hl = id_hl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	/**
	 * 一级
	 */
	public static CatelogModel json2TopCategories(JSONObject json) {
		if (json == null) {
			return null;
		}
		CatelogModel m = new CatelogModel();
		// optInt gives 0 when "Id" is missing or not a number.
		m.setBrowseID(json.optInt("Id"));
		if (json.optString("NewHeadline")!= null
				&& json.optString("NewHeadline") != JSONObject.NULL
				&& !json.isNull("NewHeadline")) {
			m.setShortName(json.optString("NewHeadline"));
		}
		// Only top-level entries get a timestamp; child entries from json2ChildCategories keep 0.
		m.setCacheUpdateTime(System.currentTimeMillis());
		return m;
	}

	/**
	 * 二级
	 */
	public static CatelogModel json2ChildCategories(JSONObject json) {
		// Unlike BannerModel's parser, a null input returns null here instead of an empty model.
		if (json == null) {
			return null;
		}
		CatelogModel m = new CatelogModel();
		m.setBrowseID(json.optInt("Id"));
		if (json.optString("NewHeadline") != null
				&& json.optString("NewHeadline") != JSONObject.NULL
				&& !json.isNull("NewHeadline")) {
			m.setShortName(json.optString("NewHeadline"));
		}
		return m;
	}

}
