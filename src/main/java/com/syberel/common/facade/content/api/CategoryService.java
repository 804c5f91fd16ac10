/*
 * Keeps a cached category tree in the category list content provider, storing each CatelogModel as
 * one row that names its parent through parent_id. A single node is found by category_id, while a
 * node's children are fetched or removed by matching parent_id. Every read passes
 * CategoryColumn.QUERY_PROJECTION and decodes rows by position in getSingleModel, so the two must
 * agree on column order. Saves and queries catch and log errors and return false or null; the
 * delete methods do not catch, so resolver exceptions reach the caller.
 */
package com.syberel.common.facade.content.api;

import android.content.ContentValues;
import android.database.Cursor;

import com.syberel.common.MyApplication;
import com.syberel.common.facade.content.BaseService;
import com.syberel.common.facade.content.ContentURI;
import com.syberel.common.facade.content.colum.CategoryColumn;
import com.syberel.common.facade.model.CatelogModel;
import com.syberel.common.util.Logger;

import java.util.ArrayList;

public class CategoryService extends BaseService {
	private static final String TAG = CategoryService.class.getName();
	
	/**
	 * 保存分类数据到数据库
	 * @param model 要保存的分类
	 * @return 保存成功返回true
	 */
	public boolean saveCategoryInfo(CatelogModel model) {
		if(Logger.isLog) {
			// model must be non-null: the puts below dereference it outside the try, so null
			// throws rather than returning false.
			Logger.d("saveCategoryInfo(CatelogModel) - start, category: " + ( model == null ? "null" : model.getShortName() ));
		}
		
		ContentValues contentValues = new ContentValues();
		// The browse id is stored as category_id and read back with getInt, so ids are integral.
		// The lookup and delete methods still take it as a String matched by text.
		contentValues.put("category_id", model.getBrowseID());
		contentValues.put("name", model.getShortName());
		contentValues.put("parent_id", model.getParentId());
		
		// A cache time of 0 means unstamped, so a new model gets System.currentTimeMillis(), while
		// one loaded from the cache keeps its stored time.
		if(0 == model.getCacheUpdateTime()) {
			contentValues.put("update_time", System.currentTimeMillis());
		} else {
			contentValues.put("update_time", model.getCacheUpdateTime());
		}
		
		boolean isSuccess = false;
		
		try {
			// true only means insert returned without throwing; errors are logged and leave the
			// result false.
			MyApplication.getContext().getContentResolver().insert(ContentURI.CategoryList.CONTENT_URI_ALL, contentValues);
			isSuccess = true;
		} catch (Exception e) {
			Logger.e(TAG, "saveCategoryInfo error.", e);
		}
		
		if(Logger.isLog) {
			Logger.d("saveCategoryInfo(CatelogModel) - end, isSuccess: " + isSuccess);
		}
		
		return isSuccess;
	}
	
	/**
	 * 通过分类ID删除对应的分类信息
	 * @param categoryID
	 * @return 值大于0说明分类删除成功
	 */
	public int deleteCategoryInfoByID(String categoryID) {
		if(Logger.isLog) {
			Logger.d("deleteCategoryInfoByID(String) - start, categoryID: " + categoryID);
		}
		String selection = "category_id=?";
		String[] selectionArgs = { categoryID };
		// Removes just this node. Rows whose parent_id names it stay unless
		// deleteCategoryListByParentID is also called with the same id.
		int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.CategoryList.CONTENT_URI_ALL, selection, selectionArgs);
		
		if(Logger.isLog) {
			Logger.d("deleteCategoryInfoByID(String) - end, categoryID: " + categoryID);
		}
		
		return returnint;
	}
	
	/**
	 * 删除相关分类下的分类列表
	 * @param parentCategoryID
	 * @return 返回值大于0说明删除成功
	 */
	public int deleteCategoryListByParentID(String parentCategoryID) {
		if(Logger.isLog) {
			Logger.d("deleteCategoryListByParentID(String) - start, parentCategoryID: " + parentCategoryID);
		}
		String selection = "parent_id=?";
		String[] selectionArgs = { parentCategoryID };
		// Matches parent_id against the given string. Passing "5" deletes every direct child of
		// category 5, but not deeper descendants and not category 5 itself.
		int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.CategoryList.CONTENT_URI_ALL, selection, selectionArgs);
		if(Logger.isLog) {
			Logger.d("deleteCategoryListByParentID(String) - end,"
					+ "returnint: " + returnint);
		}
		return returnint;
	}
	
	/**
	 * 清空所有的分类数据
	 * @return 返回值大于0说明删除成功
	 */
	public int clearCategory() {
		if(Logger.isLog) {
			Logger.d("clearCategory() - start");
		}
		// With no selection and no args, every category row at this URI is targeted.
		int returnint = MyApplication.getContext().getContentResolver().delete(ContentURI.CategoryList.CONTENT_URI_ALL, null, null);
		if(Logger.isLog) {
			Logger.d("clearCategory() - end, returnint: " + returnint);
		}
		return returnint;
	}
	
	/**
	 * 根据分类ID查询分类的详细信息
	 * @param categoryID
	 * @return 该分类的详细信息,如果null则说明没有此类信息
	 */
	public CatelogModel queryCategoryDetailByCategoryID(String categoryID) {
		if(Logger.isLog) {
			Logger.d("queryCategoryDetailByCategoryID(String) - start, categoryID: " + categoryID);
		}
		String[] projection = CategoryColumn.QUERY_PROJECTION;
		String selection = "category_id=?";
		String[] selectionArgs = { categoryID };

		Cursor cursor = null;
		CatelogModel returnCatelogModel = null;
		
		try {
			cursor = MyApplication.getContext().getContentResolver().query(ContentURI.CategoryList.CONTENT_URI_ALL, projection, selection, selectionArgs, null);
			// Only the first matching row is kept; both no match and a caught exception return
			// null.
			returnCatelogModel = parseModel(cursor);
		} catch (Exception e) {
			Logger.e(TAG, "queryCategoryDetailByCategoryID error.", e);
		} finally {
			close(cursor);
		}
		
		if(Logger.isLog) {
			Logger.d("queryCategoryDetailByCategoryID(String) - end, returnCatelogModel: " + returnCatelogModel);
		}
		
		return returnCatelogModel;
	}
	
	/**
	 * 通过父分类ID查询该分类的列表
	 * @param parentCategoryID 
	 * @return 返回该分类的列表，有可能为空
	 */
	public ArrayList<CatelogModel> queryCategoryListByParentCategoryID(String parentCategoryID) {
		if(Logger.isLog) {
			Logger.d("queryCategoryListByParentCategoryID(String) - start, parentCategoryID: " + parentCategoryID);
		}
		String[] projection = CategoryColumn.QUERY_PROJECTION;
		String selection = "parent_id=?";
		String[] selectionArgs = { parentCategoryID };
		Cursor cursor = null;
		ArrayList<CatelogModel> returnArrayList = null;
		try {
			cursor = MyApplication.getContext().getContentResolver().query(ContentURI.CategoryList.CONTENT_URI_ALL, projection, selection, selectionArgs, null);
			// parseModelList returns null, never an empty list, when no child rows exist; null
			// also follows a caught exception.
			returnArrayList = parseModelList(cursor);
		} catch (Exception e) {
			Logger.e(TAG, "queryCategoryListByParentCategoryID error.", e);
		} finally {
			close(cursor);
		}
		if(Logger.isLog) {
			Logger.d("queryCategoryListByParentCategoryID(String) - end, returnArrayList: " + (returnArrayList == null ? "0" : returnArrayList.size()));
		}
		return returnArrayList;
	}
	
	/////////////////私有方法//////////
	/**
	 * 解析数据库的cursor对象到实体对象
	 * @param cursor 
	 * @return 如果cursor为null则返回null，否则将相关数据封装成实体
	 */
	private CatelogModel parseModel(Cursor cursor) {
		CatelogModel categoryModel = null;
		if (cursor != null && cursor.getCount() >= 1) {
			// Positions the cursor on row 0, which the count check guarantees exists, before
			// getSingleModel reads it.
			cursor.moveToFirst();
			categoryModel = getSingleModel(cursor);
		}

		return categoryModel;
	}
	
	/**
	 * Reads columns 0 to 3 in fixed order: integer id, name, parent id as text and update time as
	 * long. A projection in another order would put values into the wrong fields, with no error
	 * for the string columns.
	 */
	private CatelogModel getSingleModel(Cursor cursor) {
		int i = 0;
		CatelogModel categoryModel = new CatelogModel();
		categoryModel.setBrowseID( cursor.getInt(i++));//ID
		categoryModel.setShortName( cursor.getString(i++));//CATENAME
		categoryModel.setParentId( cursor.getString(i++));//PARENTID
		categoryModel.setCacheUpdateTime( cursor.getLong(i++) );//CACHE_UPDATE_TIME
		return categoryModel;
	}
	
	private ArrayList<CatelogModel> parseModelList(Cursor cursor) {
		if(Logger.isLog) {
			Logger.d("parseModelList(Cursor) - start");
		}
		
		ArrayList<CatelogModel> categoryModelList = null;
		
		// A null or empty cursor ends in null, so callers need a null check before iterating.
		if (cursor != null && cursor.getCount() >= 1) {
			cursor.moveToFirst();
			
			if(Logger.isLog) {
				Logger.i("parseModelList(Cursor) - count: " + cursor.getCount());
			}
			
			// Capacity matches the row count. The do-while adds row 0 first, then continues while
			// moveToNext finds another row, so 3 rows give 3 models.
			categoryModelList = new ArrayList<CatelogModel>(cursor.getCount());
			do {
				categoryModelList.add(getSingleModel(cursor));
			} while (cursor.moveToNext());
			
			if(Logger.isLog) {
				Logger.d("parseModelList(Cursor) - end");
			}
			
			return categoryModelList;
		} else {
			if(Logger.isLog) {
				Logger.d("parseModelList(Cursor) - end");
			}
			return null;
		}
	}
}
