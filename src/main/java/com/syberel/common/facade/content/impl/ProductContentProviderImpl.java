/*
 * Binds tbl_productlist to the content provider methods, sending every write to the inherited
 * dbWriter and every read to dbReader. The uri plays no part in routing, so clients choose rows
 * only through selection strings and their arguments, which are forwarded verbatim.
 */
package com.syberel.common.facade.content.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.syberel.common.facade.content.BaseContentProvider;
import com.syberel.common.util.Logger;

import java.util.Arrays;

public class ProductContentProviderImpl extends BaseContentProvider {

	private static final String TAG = ProductContentProviderImpl.class
			.getName();

	private static final String TABLE_NAME = "tbl_productlist";

	@Override
	public String getType(Uri uri) {
		// No MIME type is given for any uri.
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		if (Logger.isLog) {
			// The log line, with args rendered through Arrays.toString, is assembled only while
			// Logger.isLog is true.
			Logger.d(TAG, "enter into delete, parameter {selection:"+selection+",args:"+Arrays.toString(args)+"}");
		}
		int count = this.dbWriter.delete(TABLE_NAME, selection, args);
		Logger.d(TAG, "exit from delete, result "+count);
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (Logger.isLog) {
			Logger.d(TAG, "enter into insert");
		}
		long id = this.dbWriter.insert(TABLE_NAME, null, values);
		// Because insert returns its own uri argument, the generated row id reaches the caller
		// only through this _id entry in values.
		values.put("_id", id);
		if (Logger.isLog) {
			Logger.d(TAG, "exit from insert, result "+id);
		}
		return uri;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return this.dbReader.query(TABLE_NAME, projection, selection,
				selectionArgs, null, null, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (Logger.isLog) {
			Logger.d(TAG, "enter into update");
		}
		int count = this.dbWriter.update(TABLE_NAME, values, selection,
				selectionArgs);
		if (Logger.isLog) {
			Logger.d(TAG, "exit from update, result "+count);
		}
		return count;
	}

}
