package com.evrobex.jumai.xixichebusiness.common.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter over a list of items; subclasses only build the row views.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	private final List<T> mDatas;
	private final LayoutInflater mInflater;

	public BaseAdapter(Context mContext, List<T> mDatas) {
		this.mDatas = mDatas;
		this.mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a row layout, attached to root when root is not null.
	 */
	protected View inflate(int layoutId, ViewGroup root) {
		return mInflater.inflate(layoutId, root);
	}
}
