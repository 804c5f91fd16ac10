/*
 * Backs tbl_searchhistory with the content provider operations, writing through the inherited
 * dbWriter and reading through dbReader. Entry and exit of each write are logged without checking
 * Logger.isLog. The uri is not consulted, so the caller's selection and arguments alone pick the
 * rows.
 */
package com.syberel.common.facade.content.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syberel.common.facade.content.BaseContentProvider;
import com.syberel.common.util.Logger;

import java.util.Arrays;

public class SearchHistoryImpl extends BaseContentProvider {

	private static final String TAG = SearchHistoryImpl.class.getName();
	private static final String TABLE_NAME = "tbl_searchhistory";

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		Logger.d(TAG, "enter into delete, parameter {selection:" + selection
				+ ",args:" + Arrays.toString(args) + "}");
		int result = this.dbWriter.delete(TABLE_NAME, selection, args);
		Logger.d(TAG, "exit from delete, result " + result);
		return result;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Logger.d(TAG, "enter into insert");
		long id = this.dbWriter.insert(TABLE_NAME, null, values);
		// The generated row id is written back into the caller's values under _id, because the uri
		// returned is the same one passed in.
		values.put("_id", id);
		Logger.d(TAG, "exit from insert, result " + id);
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Projection and sort order come from the caller, and no grouping is applied.
		return this.dbReader.query(TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		Logger.d(TAG, "enter into update");
		int result = this.dbWriter.update(TABLE_NAME, values, selection,
				selectionArgs);
		Logger.d(TAG, "exit from update, result " + result);
		return result;
	}

}
