/*
 * Holds one search history entry, filled through setters or from a cursor row, and turns its name
 * into ContentValues.
 */
package com.syberel.common.facade.content.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class SearchHistoryModel implements Serializable {

	private static final long serialVersionUID = -7723358660145049116L;

	private Integer id;
	private Integer searchhistoryid;
	private String name;

	public SearchHistoryModel() {
		super();
	}

	public SearchHistoryModel(Cursor cursor) {
		super();
		// Reads columns 1 and 2 of the cursor's current row; the count check does not move the
		// cursor, so the cursor must already sit on a row, and id stays null.
		if (cursor != null && cursor.getCount()>=1) {
			this.setSearchHistoryId(cursor.getInt(1));
			this.setName(cursor.getString(2));
		}
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getSearchHistoryId() {
		return searchhistoryid;
	}

	public void setSearchHistoryId(Integer id) {
		this.searchhistoryid = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Only a non-null name is put, under historyname, so name "shoes" gives {historyname=shoes}
	 * and a null name gives empty values; both ids are left out.
	 */
	public ContentValues template2map() {
		ContentValues content = new ContentValues();

		if (this.name != null) {
			content.put("historyname", this.name);
		}
		return content;
	}

}
