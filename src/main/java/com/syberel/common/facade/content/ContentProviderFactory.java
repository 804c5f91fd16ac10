/*
 * Maps content URIs to the table providers that serve them. A static block builds one provider per
 * table and registers it under two match codes: one for the whole table and one for a single row.
 * It also adds the matching URI patterns to a UriMatcher. BaseContentProvider asks isOperateById
 * whether to rewrite the selection and getContentProvier which provider to call; both throw for an
 * unknown URI.
 */
package com.syberel.common.facade.content;

import android.content.UriMatcher;
import android.net.Uri;

import com.syberel.common.facade.content.impl.BannerContentProviderImpl;
import com.syberel.common.facade.content.impl.BrowsingHistoryImpl;
import com.syberel.common.facade.content.impl.CategoryContentProviderImpl;
import com.syberel.common.facade.content.impl.MyCartImpl;
import com.syberel.common.facade.content.impl.ProductContentProviderImpl;
import com.syberel.common.facade.content.impl.SearchHistoryImpl;

import java.util.HashMap;

/**
 * 所有的content Provider的管理类
 */
public class ContentProviderFactory {
    /**
     * UriMatcher returns this code for the bare authority. The checks below use <=, so they reject
     * both this code and the no-match result of -1.
     */
    private static final int MATCHER_ROOT = 0;
    /**
     * Whole-table codes are odd and by-id codes are even. isOperateById depends on this, so new
     * pairs must keep the parity.
     */
    private static final int MATCHER_MYCART_ALL = 11;
    private static final int MATCHER_MYCART_BY_ID = 12;
    private static final int MATCH_SEARCHHISTORY_ALL = 13;
    private static final int MATCH_SEARCHHISTORY_BY_ID = 14;
    private static final int MATCH_BRPWSINGHISTORY_ALL = 15;
    private static final int MATCH_BROWSINGHISTORY_BY_ID = 16;
    private static final int MATCH_CATEGORY_ALL = 17;
    private static final int MATCH_CATEGORY_BY_ID = 18;
    private static final int MATCH_Product_ALL = 19;
    private static final int MATCH_Product_BY_ID = 20;
    private static final int MATCH_Banner_ALL = 21;
    private static final int MATCH_Banner_BY_ID = 22;
    /**
     * Odd, so the raw URI counts as not by id.
     */
    private static final int MATCH_RAW_SQL = 23;

    /**
     * Each table's provider instance is stored under both of its codes, so whole-table and by-id
     * calls reach the same object.
     */
    private static HashMap<Integer, BaseContentProvider> map = new HashMap<Integer, BaseContentProvider>();
    private static UriMatcher MATCHER = new UriMatcher(MATCHER_ROOT);

    static {
        //注册进MATCHER_MYCART
        MyCartImpl myCart = new MyCartImpl();
        map.put(MATCHER_MYCART_ALL, myCart);
        map.put(MATCHER_MYCART_BY_ID, myCart);
        // getPath returns /menu, and addURI takes the path without the leading slash, so
        // replaceFirst strips it.
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ContentMyCart.CONTENT_URI_ALL.getPath()
                        .replaceFirst("/", ""), MATCHER_MYCART_ALL);
        // The by-id pattern becomes menu/id/#, where # matches one numeric segment; for example,
        // BASE_URI/menu/id/7 gives code 12.
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ContentMyCart.CONTENT_URI_BY_ID.getPath()
                        .replaceFirst("/", "") + "/#", MATCHER_MYCART_BY_ID);

        //注册进MATCHER_SEARCHHISTORY
        SearchHistoryImpl searchHistory = new SearchHistoryImpl();
        map.put(MATCH_SEARCHHISTORY_ALL, searchHistory);
        map.put(MATCH_SEARCHHISTORY_BY_ID, searchHistory);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ContentSearchHistory.CONTENT_URI_ALL.getPath()
                        .replaceFirst("/", ""), MATCH_SEARCHHISTORY_ALL);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ContentSearchHistory.CONTENT_URI_BY_ID.getPath()
                        .replaceFirst("/", "") + "/#", MATCH_SEARCHHISTORY_BY_ID);

        //注册进MATCHER_BROWSINGHISTORY
        BrowsingHistoryImpl browsingHistory = new BrowsingHistoryImpl();
        map.put(MATCH_BRPWSINGHISTORY_ALL, browsingHistory);
        map.put(MATCH_BROWSINGHISTORY_BY_ID, browsingHistory);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ContentBrowsingHistory.CONTENT_URI_ALL.getPath()
                        .replaceFirst("/", ""), MATCH_BRPWSINGHISTORY_ALL);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ContentBrowsingHistory.CONTENT_URI_BY_ID.getPath()
                        .replaceFirst("/", "") + "/#", MATCH_BROWSINGHISTORY_BY_ID);

        // The category, product and banner registrations follow the same two-code pattern as the
        // cart above.
        CategoryContentProviderImpl category = new CategoryContentProviderImpl();
        map.put(MATCH_CATEGORY_ALL, category);
        map.put(MATCH_CATEGORY_BY_ID, category);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.CategoryList.CONTENT_URI_ALL.getPath()
                        .replaceFirst("/", ""), MATCH_CATEGORY_ALL);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.CategoryList.CONTENT_URI_BY_ID.getPath()
                        .replaceFirst("/", "") + "/#", MATCH_CATEGORY_BY_ID);

        ProductContentProviderImpl product = new ProductContentProviderImpl();
        map.put(MATCH_Product_ALL, product);
        map.put(MATCH_Product_BY_ID, product);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ProductList.CONTENT_URI_ALL.getPath()
                        .replaceFirst("/", ""), MATCH_Product_ALL);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.ProductList.CONTENT_URI_BY_ID.getPath()
                        .replaceFirst("/", "") + "/#", MATCH_Product_BY_ID);

        BannerContentProviderImpl banner = new BannerContentProviderImpl();
        map.put(MATCH_Banner_ALL, banner);
        map.put(MATCH_Banner_BY_ID, banner);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.BannerList.CONTENT_URI_ALL.getPath()
                        .replaceFirst("/", ""), MATCH_Banner_ALL);
        MATCHER.addURI(ContentURI.BASE,
                ContentURI.BannerList.CONTENT_URI_BY_ID.getPath()
                        .replaceFirst("/", "") + "/#", MATCH_Banner_BY_ID);

        // BaseService.rawQuery reaches the shared database handles through any provider.
        map.put(MATCH_RAW_SQL, banner);
        // The raw path is a single segment, raw, and has no by-id twin.
        MATCHER.addURI(ContentURI.BASE, ContentURI.CONTENT_URI_RAW_SQL.getPath()
                .replaceFirst("/", ""), MATCH_RAW_SQL);
    }

    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ContentProviderFactory() {
    }

    public static boolean isOperateById(Uri uri) {
        int match = MATCHER.match(uri);
        if (match <= MATCHER_ROOT) {
            throw new RuntimeException("unknown uri, " + uri);
        }

        // Even codes are by-id: menu/id/7 gives 12, so this returns true, while menu gives 11, so
        // it returns false.
        return (match % 2 == 0);
    }

    public static BaseContentProvider getContentProvier(Uri uri) {
        int match = MATCHER.match(uri);
        // Every code the matcher can return above root is also a map key, so this does not return
        // null for a matched URI.
        if (match <= MATCHER_ROOT) {
            throw new RuntimeException("unknown uri, " + uri);
        }

        return map.get(match);
    }
}
