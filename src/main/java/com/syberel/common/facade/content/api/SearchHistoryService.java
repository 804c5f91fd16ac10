/*
 * Wraps the search history content provider, with each call taking the caller's Context. Callers
 * read history through getById, selectMenusList or raw cursors from queryBySelection, and write
 * through save, update and deleteTemplateBySelection. Rows become models in getListByCursor for
 * the id lookup and inline in selectMenusList for full listings; each path sets only the history
 * id and name. The write methods catch resolver exceptions and report -1, while the query paths
 * call the resolver without a try.
 */
package com.syberel.common.facade.content.api;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syberel.common.facade.content.BaseService;
import com.syberel.common.facade.content.ContentURI;
import com.syberel.common.facade.content.colum.SearchHistoryColumn;
import com.syberel.common.facade.content.model.SearchHistoryModel;
import com.syberel.common.util.Logger;

import java.util.ArrayList;

public class SearchHistoryService extends BaseService {
	/**
	 * Consumes and closes the cursor on every path, so callers must not reuse it; a cursor
	 * rejected by isNullOrEmpty gives null.
	 */
	private ArrayList<SearchHistoryModel> getListByCursor(Cursor cursor) {
		if (isNullOrEmpty(cursor)) {
			close(cursor);
			return null;
		}
		ArrayList<SearchHistoryModel> resultList = new ArrayList<SearchHistoryModel>(cursor.getCount());
		int i = 0;
		SearchHistoryModel templateModel = null;
		// Each lookup yields -1 when that column is absent from the cursor, and the checks below
		// then skip that field instead of throwing.
		final int[] colIndex = new int[] { cursor.getColumnIndex("_id"), cursor.getColumnIndex("searchhistoryId"),
				cursor.getColumnIndex("historyname")};
		do {
			templateModel = new SearchHistoryModel();
			i = 0;
			// i is reset to 0 for each row and pre-incremented. The first check therefore reads
			// colIndex[1] (searchhistoryId) and the second reads colIndex[2] (historyname);
			// colIndex[0] is not read here.
			if (-1 != colIndex[++i]) {
				templateModel.setSearchHistoryId(cursor.getInt(colIndex[i]));
			}
			if (-1 != colIndex[++i]) {
				templateModel.setName(cursor.getString(colIndex[i]));
			}
			resultList.add(templateModel);
		} while (cursor.moveToNext());
		close(cursor);
		return resultList;
	}
	public SearchHistoryModel getById(Context context, long id) {
		if (!check(context)) {
			return null;
		}
		// Negative ids return null without querying; 0 and above are appended to the by-id URI, so
		// id 12 becomes its last path segment.
		if (id < 0) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(
				ContentUris.withAppendedId(ContentURI.ContentSearchHistory.CONTENT_URI_BY_ID, id), null, null,
				null, null);
		final ArrayList<SearchHistoryModel> results = getListByCursor(cursor);
		if (results == null || results.isEmpty()) {
			return null;
		}
		// Only the first row is returned if the by-id query matches more than one.
		return results.get(0);
	}
	public Cursor queryBySelection(Context context,  String[] projection,String selection, String[] selectionArgs,
			String sortOrder) {
		return context.getContentResolver().query(ContentURI.ContentSearchHistory.CONTENT_URI_ALL, projection, selection,
				selectionArgs, sortOrder);
	}

	public long save(Context context, SearchHistoryModel searchhistoryModel) {
		if (!check(context, searchhistoryModel)) {
			return -1;
		}
		// The same map is sent to insert and then read for "_id". The returned value is whatever
		// template2map put there, not the id in the Uri the provider returns.
		ContentValues values = searchhistoryModel.template2map();
		try {
			context.getContentResolver().insert(
					ContentURI.ContentSearchHistory.CONTENT_URI_ALL, values);
		} catch (Exception e) {
			return -1;
		}
		return values.getAsLong("_id");
	}
	public long update(Context context, SearchHistoryModel templateModel) {
		if (!check(context, templateModel)) {
			return -1;
		}
		if (templateModel.getId().intValue() < 0) {
			return -1;
		}
		// Stays -1 when update throws, since the exception is swallowed; otherwise it holds the
		// provider's count of updated rows.
		int opResult = -1;
		try {
			opResult = context.getContentResolver().update(
					ContentUris.withAppendedId(
							ContentURI.ContentSearchHistory.CONTENT_URI_BY_ID,
							templateModel.getId().intValue()),
					templateModel.template2map(), null, null);
		} catch (Exception e) {
		}
		return opResult;
	}
	public int deleteTemplateBySelection(Context context, String whereClause,
			String[] selectionArgs) {
		if (!check(context)) {
			return -1;
		}
		
		int opResult = -1;
		try {
			// whereClause and selectionArgs pass straight to the provider; a failure is swallowed
			// and reported as -1.
			opResult = context.getContentResolver().delete(
					ContentURI.ContentSearchHistory.CONTENT_URI_ALL, whereClause,
					selectionArgs);
		} catch (Exception e) {
		}
		return opResult;
	}
	

	public ArrayList<SearchHistoryModel> selectMenusList(Context context,
			String orderBy) {
		// Unlike getListByCursor, this reads fixed positions 1 and 2 instead of looking columns up
		// by name.
		Cursor cursor = queryBySelection(context, SearchHistoryColumn.RESULT, null, null, orderBy);
		Logger.d("--cursor--","--------"+cursor);
		ArrayList<SearchHistoryModel> list = new ArrayList<SearchHistoryModel>();
		// Always returns a list, empty when the cursor is null or has no rows. The count check
		// keeps the loop from reading an empty cursor.
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.getCount() > 0) {
				do {
					SearchHistoryModel searchHistory = new SearchHistoryModel();
					// 列顺序由SearchHistoryColumn.RESULT决定
					searchHistory.setSearchHistoryId(cursor.getInt(1));
					searchHistory.setName(cursor.getString(2));
					list.add(searchHistory);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return list;
	}
}
