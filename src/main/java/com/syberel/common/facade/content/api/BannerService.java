/*
 * Stores and reads banner rows through the app-wide ContentResolver at the banner list URI. On
 * save it turns a BannerModel into ContentValues, and on read it rebuilds models from query
 * cursors. Queries pass BannerColumn.QUERY_PROJECTION, and getSingleModel reads the result by
 * column position, so that projection's column order is what links the two directions. Insert and
 * query failures are caught and logged, giving false or null, while the two delete methods let
 * resolver exceptions reach the caller.
 */
package com.syberel.common.facade.content.api;

import android.content.ContentValues;
import android.database.Cursor;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.content.BaseService;
import com.syberel.common.facade.content.ContentURI;
import com.syberel.common.facade.content.colum.BannerColumn;
import com.syberel.common.facade.model.BannerModel;
import com.syberel.common.util.Logger;

import java.util.ArrayList;

public class BannerService extends BaseService {

	private static final String TAG = BannerService.class.getName();
	
	/**
	 * 保存banner数据到数据库
	 * @param model 要保存的banner
	 * @return 保存成功返回true
	 */
	public boolean saveProductInfo(BannerModel model) {
		if(Logger.isLog) {
			Logger.d("saveProductInfo(BannerModel) - start, type: " + model);
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("banner_id", model.getBannerID());
		contentValues.put("banner_img", model.getBannerImg());
		contentValues.put("banner_name", model.getBannerName());
		
		// A cache time of 0 means the model has never been stamped, so the row gets the current
		// clock. A fresh model is saved with the current milliseconds, while a model read back by
		// getSingleModel keeps its stored time when saved again.
		if(0 == model.getCacheUpdateTime()) {
			contentValues.put("update_time", System.currentTimeMillis());
		} else {
			contentValues.put("update_time", model.getCacheUpdateTime());
		}
		
		boolean isSuccess = false;
		
		// isSuccess becomes true only when insert returns without throwing; any exception is
		// logged and leaves it false.
		try {
			MyApplication.getContext().getContentResolver().insert(ContentURI.BannerList.CONTENT_URI_ALL, contentValues);
			isSuccess = true;
		} catch (Exception e) {
			Logger.e(TAG, "saveProductInfo error.", e);
		}
		
		if(Logger.isLog) {
			Logger.d("saveProductInfo(BannerModel) - end, isSuccess: " + isSuccess);
		}
		
		return isSuccess;
	}
	
	/**
	 * 通过bannerID删除对应的banner信息
	 * @param bannerId
	 * @return 删除的行数
	 */
	public int deleteBannerByID(String bannerId) {
		if(Logger.isLog) {
			Logger.d("deleteBannerByID(String) - start, bannerId: " + bannerId);
		}
		String selection = "banner_id=?";
		String[] selectionArgs = { bannerId };
		// This call is not wrapped in a try, so a resolver exception propagates to the caller; the
		// result is the provider's deleted-row count, 0 when no banner has this id.
		int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.BannerList.CONTENT_URI_ALL, selection, selectionArgs);
		
		if(Logger.isLog) {
			Logger.d("deleteProductInfoByID(String) - end, bannerId: " + bannerId);
		}
		
		return returnint;
	}
	
	/**
	 * 清空所有的banner数据
	 * @return 返回值大于0说明删除成功
	 */
	public int clearBanner() {
		if(Logger.isLog) {
			Logger.d("clearBanner() - start");
		}
		// Null selection and null args apply no filter, so every row at this URI is targeted; the
		// count returned is whatever the provider reports.
		int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.BannerList.CONTENT_URI_ALL, null, null);
		if(Logger.isLog) {
			Logger.d("clearBanner() - end, returnint: " + returnint);
		}
		return returnint;
	}
	
	
	/**
	 * 通过bannerID查询banner信息
	 * @param bannerId
	 * @return 查询结果，如果null则说明没有此类信息
	 */
	public BannerModel queryBannerByProductID(int bannerId) {
		if(Logger.isLog) {
			Logger.d("queryBannerByProductID(String) - start, bannerId: " + bannerId);
		}
		String[] projection = BannerColumn.QUERY_PROJECTION;
		String selection = "banner_id=?";
		// The int id is matched as text against banner_id, e.g. 7 becomes "7"; saveProductInfo
		// fills that column from getBannerID().
		String[] selectionArgs = { String.valueOf(bannerId) };

		Cursor cursor = null;
		BannerModel returnBannerModel = null;
		
		try {
			cursor = MyApplication.getContext().getContentResolver().query(ContentURI.BannerList.CONTENT_URI_ALL, 
					projection, selection, selectionArgs, null);
			// If several rows share the id, parseModel keeps only the first. No match and a caught
			// exception both end in a null return, so callers cannot tell them apart.
			returnBannerModel = parseModel(cursor);
		} catch (Exception e) {
			Logger.e(TAG, "queryBannerByProductID error.", e);
			
		} finally {
			close(cursor);
		}
		
		if(Logger.isLog) {
			Logger.d("queryBannerByProductID(String) - end, returnBannerModel: " + returnBannerModel);
		}
		
		return returnBannerModel;
	}
	
	/**
	 * 查询所有的banner列表
	 * @return 查询到的结果,如果在查询过程中出现异常，则返回null
	 */
	public ArrayList<BannerModel> queryAllBanners() {
		if(Logger.isLog) {
			Logger.d("queryAllBanners() - start ");
		}
		String[] projection = BannerColumn.QUERY_PROJECTION;
		String selection = null;
		String[] selectionArgs = null;
		Cursor cursor = null;
		ArrayList<BannerModel> banners = null;
		try {
			cursor = MyApplication.getContext().getContentResolver().query(ContentURI.BannerList.CONTENT_URI_ALL, projection, selection, selectionArgs, null);
			banners = parseModelList(cursor);
		} catch (Exception e) {
			Logger.e(TAG, "queryAllBanners error.", e);
		} finally {
			// This runs after success or failure, so the cursor is released even if parseModelList
			// throws midway.
			close(cursor);
		}
		
		if(Logger.isLog) {
			Logger.d("queryAllBanners() - end, banners: " + (banners == null ? "0" : banners.size()));
		}
		
		// null here covers both an empty table and a failed query; an empty list is never
		// returned.
		return banners;
	}
	
	
	
	/////////////////私有方法//////////
	/**
	 * 解析数据库的cursor对象到实体对象
	 * @param cursor 
	 * @return 如果cursor为null则返回null，否则将相关数据封装成实体
	 */
	private BannerModel parseModel(Cursor cursor) {
		BannerModel bannerModel = null;
		// The getCount() >= 1 check guards moveToFirst, so an empty result gives null instead of
		// reading from a cursor positioned before its first row.
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();//move to head
			bannerModel = getSingleModel(cursor);
		}

		return bannerModel;
	}
	
	private ArrayList<BannerModel> parseModelList(Cursor cursor) {
		if(Logger.isLog) {
			Logger.d("parseModelList(Cursor) - start");
		}
		
		ArrayList<BannerModel> bannerModelList = null;
		
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			
			if(Logger.isLog) {
				Logger.i("parseModelList(Cursor) - count: " + cursor.getCount());
			}
			
			// The list is sized to the row count. The do-while is valid because moveToFirst
			// already placed the cursor on row 0 of a non-empty result, and it stops when
			// moveToNext finds no row past the last one.
			bannerModelList = new ArrayList<BannerModel>(cursor.getCount());
			do {
				bannerModelList.add(getSingleModel(cursor));
			} while (cursor.moveToNext());
			
			if(Logger.isLog) {
				Logger.d("parseModelList(Cursor) - end");
			}
			
			return bannerModelList;
		} else {
			if(Logger.isLog) {
				Logger.d("parseModelList(Cursor) - end");
			}
			return null;
		}
	}
	
	/**
	 * Reads columns 0 to 3 by position as id, image, name and update time, so the query projection
	 * must list them in exactly that order. Column 3 is read with getLong, which returns the
	 * update_time stored on insert.
	 */
	private BannerModel getSingleModel(Cursor cursor) {
		int i = 0;
		BannerModel bannerModel = new BannerModel();
		bannerModel.setBannerID(cursor.getString(i++));//id
		bannerModel.setBannerImg(cursor.getString(i++));//Logo
		bannerModel.setBannerName(cursor.getString(i++));
		bannerModel.setCacheUpdateTime(cursor.getLong(i++));//CACHE_UPDATE_TIME
		
		return bannerModel;
	}
}
