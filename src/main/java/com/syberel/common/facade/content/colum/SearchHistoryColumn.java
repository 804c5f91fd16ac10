/*
 * Fixes the search history columns and their order: index 0 is _id, index 1 searchhistoryId and
 * index 2 historyname.
 */
package com.syberel.common.facade.content.colum;

/**
 * tbl_searchhistory 的查询列，顺序与 SearchHistoryService 按位置读取的顺序一致
 */
public final class SearchHistoryColumn {

	public static final String[] RESULT = { "_id", "searchhistoryId", "historyname" };

	private SearchHistoryColumn() {
	}
}
