/*
 * Fixes which banner columns are queried and in what order, so index 0 reads banner_id and index 3
 * reads update_time; the private constructor blocks instances.
 */
package com.syberel.common.facade.content.colum;

/**
 * tbl_bannerlist 的查询列，顺序与 BannerService 按位置读取的顺序一致
 */
public final class BannerColumn {

	public static final String[] QUERY_PROJECTION = { "banner_id", "banner_img", "banner_name", "update_time" };

	private BannerColumn() {
	}
}
