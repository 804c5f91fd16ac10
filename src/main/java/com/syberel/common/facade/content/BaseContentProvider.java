/*
 * Opens one SQLite database for the app and routes each content call to a per-table provider
 * chosen by URI. onCreate builds a DBHandler, which runs the create statements on first open, or
 * drops and recreates all tables when VERSION rises, and then stores reader and writer handles in
 * static fields. Because the handles are static, every instance, including the table providers
 * built by ContentProviderFactory, reaches the same database, so onCreate must run before any
 * query or rawQuery. delete, query and update turn by-id URIs into an _id selection before
 * delegating.
 */
package com.syberel.common.facade.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.syberel.common.util.Logger;

import java.util.ArrayList;

public class BaseContentProvider extends ContentProvider {
    private static final String TAG = "BaseContentProvider";
    private static final String DB_NAME = "dx_pad.db";
    /**
     * Raising this number makes DBHandler.onUpgrade drop and recreate all six tables, which
     * discards every stored row.
     */
    private static final int VERSION = 2;
    /**
     * Static so that every instance shares the handles opened by whichever instance ran onCreate;
     * they stay null until then.
     */
    protected static SQLiteDatabase dbReader;
    protected static SQLiteDatabase dbWriter;
    /**
     * Create statements for the six tables. They repeat the TABLE_CREATE strings in ContentURI, so
     * a schema change must be made in both places.
     */
    private static ArrayList<String> initSQLList = new ArrayList<String>(3);
    /**
     * Drop statements that match initSQLList table by table; only onUpgrade uses them.
     */
    private static ArrayList<String> destroySQLList;

    private static DBHandler handler;

    static {
        initSQLList
                .add("create table tbl_mycart(_id integer primary key autoincrement, sku integer,shortHeadLine1 varchar(50),price float,quantity integer ,smallPictureURL varchar(50),freeShipping integer, listprice float);");
        initSQLList
                .add("create table tbl_searchhistory(_id integer primary key autoincrement, searchhistoryId integer,historyname varchar(50));");
        initSQLList
                .add("create table tbl_browsinghistory(_id integer primary key autoincrement, sku integer,shortHeadLine1 varchar(50),smallPictureURL varchar(50),price float,oldprice float);");
        initSQLList
                .add("create table tbl_categorylist(_id integer primary key autoincrement, category_id integer, parent_id text,name text,update_time long);");
        initSQLList
                .add("create table tbl_productlist(_id integer primary key autoincrement, sku integer, product_name text,language text,currency_code  text,price float,listp_rice float,entity_id integer, introduction text, specification text,review_count integer,product_rating float,photos_count integer,pic_small_url blob,pic_medium_url blob,pic_big_url blob,web_url text,free_shipping integer,relate_free_shipping blob,type text,update_time long);");
        initSQLList
                .add("create table tbl_bannerlist(_id integer primary key autoincrement, banner_id integer, banner_img text, banner_name text, update_time long);");
        destroySQLList = new ArrayList<String>(3);
        destroySQLList.add("drop table if exists tbl_mycart;");
        destroySQLList.add("drop table if exists tbl_searchhistory;");
        destroySQLList.add("drop table if exists tbl_browsinghistory;");
        destroySQLList.add("drop table if exists tbl_categorylist;");
        destroySQLList.add("drop table if exists tbl_productlist;");
        destroySQLList.add("drop table if exists tbl_bannerlist;");
    }

    private class DBHandler extends SQLiteOpenHelper {
        private static final String TAG = "DBHandler";

        public DBHandler(Context context, String name) {
            super(context, name, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.d(TAG, "enter into onCreate");

            if (initSQLList != null) {
                Logger.d(TAG, "initSQLList " + initSQLList.size());

                // Runs only when the database file does not yet exist, so changes here reach
                // existing installs only through a VERSION bump.
                for (String sql : initSQLList) {
                    db.execSQL(sql);
                }
            }

            Logger.d(TAG, "exit from onCreate");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.d(TAG, "enter into onUpgrade, destroySQLList  ");

            if (destroySQLList != null && initSQLList != null) {
                if (Logger.isLog) {
                    Logger.d(TAG, "destroySQLList " + destroySQLList.size() + ", initSQLList " + initSQLList.size());
                }
                // Drops come before creates so each create finds no table of that name. The
                // upgrade keeps no data, whatever oldVersion and newVersion are.
                for (String sql : destroySQLList) {
                    db.execSQL(sql);
                }
                for (String sql : initSQLList) {
                    db.execSQL(sql);
                }

            }
            Logger.d(TAG, "exit from onUpgrade");
        }
    }

    public BaseContentProvider() {
        super();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        boolean isById = ContentProviderFactory.isOperateById(uri);
        if (isById) {
            // For a by-id URI such as BASE_URI/menu/id/5 the path segments are menu, id and 5, so
            // segment 2 gives the selection _id=5. The caller's selection and arguments are
            // ignored.
            return ContentProviderFactory.getContentProvier(uri).delete(uri,
                    "_id=" + uri.getPathSegments().get(2), null);
        } else {
            return ContentProviderFactory.getContentProvier(uri).delete(uri,
                    selection, selectionArgs);
        }
    }

    @Override
    public String getType(Uri uri) {
        return ContentProviderFactory.getContentProvier(uri).getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentProviderFactory.getContentProvier(uri).insert(uri, values);
    }

    @Override
    public boolean onCreate() {
        Logger.d(TAG, "enter into onCreate");
        // Opening the readable and then the writable handle triggers DBHandler.onCreate or
        // onUpgrade on the first open; returning true reports the provider as loaded.
        handler = new DBHandler(getContext(), DB_NAME);
        dbReader = handler.getReadableDatabase();
        dbWriter = handler.getWritableDatabase();
        Logger.d(TAG, "exit from onCreate");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        boolean isById = ContentProviderFactory.isOperateById(uri);
        if (isById) {
            // Same id rewrite as delete; sortOrder is still passed through.
            return ContentProviderFactory.getContentProvier(uri).query(uri,
                    projection,
                    "_id=" + uri.getPathSegments().get(2),
                    null, sortOrder);
        } else {
            return ContentProviderFactory.getContentProvier(uri).query(uri,
                    projection, selection, selectionArgs, sortOrder);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        boolean isById = ContentProviderFactory.isOperateById(uri);
        if (isById) {
            // Same id rewrite; only values are kept from the caller.
            return ContentProviderFactory.getContentProvier(uri).update(uri,
                    values,
                    "_id=" + uri.getPathSegments().get(2),
                    null);
        } else {
            return ContentProviderFactory.getContentProvier(uri).update(uri,
                    values, selection, selectionArgs);
        }
    }

    /**
     * Runs raw SQL on the shared reader handle with positional arguments. It throws a
     * NullPointerException if called before onCreate has set dbReader.
     */
    public Cursor rawQuery(String sql, String... selectionArgs) {
        return dbReader.rawQuery(sql, selectionArgs);
    }
}
