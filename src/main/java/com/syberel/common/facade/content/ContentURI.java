/*
 * Defines the provider authority, the URIs that select each table, and the SQL text for each
 * table. Each nested class pairs a whole-table URI with a by-id URI whose path is the same plus
 * /id. ContentProviderFactory strips the leading slash from these paths and appends /# to the
 * by-id one when it registers them. BASE must match the authority the provider is declared under
 * for these URIs to resolve.
 */
package com.syberel.common.facade.content;

import android.net.Uri;

/**
 * content provider的路径
 *
 */
public class ContentURI {
    /**
     * Authority part of every URI below; the factory registers its UriMatcher patterns under it.
     */
    public static final String BASE = "com.syberel.common.facade.content.basecontentprovider";
    public static final String BASE_URI = "content://" + BASE;

    /**
     * BaseService.rawQuery uses this only to pick a provider; the path is raw.
     */
    public static final Uri CONTENT_URI_RAW_SQL = Uri.parse(BASE_URI + "/"
            + "raw");

    private ContentURI() {
    }

    public static final class ContentMyCart {
        public static final String TABLE_NAME = "tbl_mycart";
        /**
         * The cart URIs use the path menu, although the table is tbl_mycart.
         */
        public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/"
                + "menu");
        /**
         * Callers append a numeric row id, as in BASE_URI/menu/id/3, which BaseContentProvider
         * turns into the selection _id=3.
         */
        public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/"
                + "menu/id");
        /**
         * Same text as the cart entry in BaseContentProvider's initSQLList, which DBHandler
         * executes; keep the two identical.
         */
        public static final String TABLE_CREATE = "create table tbl_mycart(_id integer primary key autoincrement, sku integer,shortHeadLine1 varchar(50),price float,quantity integer ,smallPictureURL varchar(50),freeShipping integer, listprice float);";
        /**
         * Matches the cart entry in destroySQLList; "if exists" keeps it from failing when the
         * table is absent.
         */
        public static final String TABLE_DROP = "drop table if exists tbl_mycart;";

        /**
         * Private constructors here and in the sibling classes keep these holders from being
         * instantiated.
         */
        private ContentMyCart() {
        }

    }

    public static final class ContentSearchHistory {
        public static final String TABLE_NAME = "tbl_searchhistory";
        public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/"
                + "searchhistory");
        public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/"
                + "searchhistory/id");

        public static final String TABLE_CREATE = "create table tbl_searchhistory(_id integer primary key autoincrement, searchhistoryId integer,historyname varchar(50));";

        public static final String TABLE_DROP = "drop table if exists tbl_searchhistory;";

        private ContentSearchHistory() {
        }

    }

    public static final class ContentBrowsingHistory {
        public static final String TABLE_NAME = "tbl_browsinghistory";
        public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/"
                + "browsinghistory");
        public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/"
                + "browsinghistory/id");
        public static final String TABLE_CREATE = "create table tbl_browsinghistory(_id integer primary key autoincrement, sku integer,shortHeadLine1 varchar(50),smallPictureURL varchar(50),price float,oldprice float);";
        public static final String TABLE_DROP = "drop table if exists tbl_browsinghistory;";

        private ContentBrowsingHistory() {
        }

    }

    /**
     * Category rows store parent_id as text and update_time as long, per the create statement.
     */
    public static final class CategoryList {
        public static final String TABLE_NAME = "tbl_categorylist";
        public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/"
                + "categorylist");
        public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/"
                + "categorylist/id");
        public static final String TABLE_CREATE = "create table tbl_categorylist(_id integer primary key autoincrement, category_id integer, parent_id text,name text,update_time long);";
        public static final String TABLE_DROP = "drop table if exists tbl_categorylist;";

        private CategoryList() {
        }

    }

    public static final class BannerList {
        public static final String TABLE_NAME = "tbl_bannerlist";
        public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/"
                + "bannerlist");
        public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/"
                + "bannerlist/id");
        public static final String TABLE_CREATE = "create table tbl_bannerlist(_id integer primary key autoincrement, banner_id integer, banner_img text, banner_name text, update_time long);";
        public static final String TABLE_DROP = "drop table if exists tbl_bannerlist;";

        private BannerList() {
        }

    }

    public static final class ProductList {
        public static final String TABLE_NAME = "tbl_productlist";
        public static final Uri CONTENT_URI_ALL = Uri.parse(BASE_URI + "/"
                + "productlist");
        public static final Uri CONTENT_URI_BY_ID = Uri.parse(BASE_URI + "/"
                + "productlist/id");
        /**
         * Same as the product entry in initSQLList. A column change here also needs a VERSION bump
         * so that onUpgrade recreates the table.
         */
        public static final String TABLE_CREATE = "create table tbl_productlist(_id integer primary key autoincrement, sku integer, product_name text,language text,currency_code  text,price float,listp_rice float,entity_id integer, introduction text, specification text,review_count integer,product_rating float,photos_count integer,pic_small_url blob,pic_medium_url blob,pic_big_url blob,web_url text,free_shipping integer,relate_free_shipping blob,type text,update_time long);";
        public static final String TABLE_DROP = "drop table if exists tbl_productlist;";

        private ProductList() {
        }

    }
}
