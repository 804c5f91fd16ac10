/*
 * Fixes the category columns and their order, so index 0 is category_id and index 3 is
 * update_time; the class cannot be instantiated.
 */
package com.syberel.common.facade.content.colum;

/**
 * tbl_categorylist 的查询列，顺序与 CategoryService 按位置读取的顺序一致
 */
public final class CategoryColumn {

	public static final String[] QUERY_PROJECTION = { "category_id", "name", "parent_id", "update_time" };

	private CategoryColumn() {
	}
}
