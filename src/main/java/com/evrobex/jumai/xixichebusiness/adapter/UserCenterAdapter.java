/*
 * Builds each user-centre row from its model: an icon, a name and, only when the model asks for
 * it, a message count badge. A new row is inflated on every call without reusing convertView.
 */
package com.evrobex.jumai.xixichebusiness.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseAdapter;
import com.evrobex.jumai.xixichebusiness.model.UserCenterModel;

import java.util.List;

public class UserCenterAdapter extends BaseAdapter<UserCenterModel>{

	public UserCenterAdapter(Context mContext,
			List<UserCenterModel> mDatas) {
		super(mContext, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(R.layout.user_center_item, null);

		ImageView icon = (ImageView) view.findViewById(R.id.user_center_item_icon_iv);
		TextView name = (TextView) view.findViewById(R.id.user_center_item_name_tv);
		TextView messageCount = (TextView) view.findViewById(R.id.user_center_item_count_tv);


		UserCenterModel userCenterModel = getItem(position);
		icon.setImageResource(userCenterModel.getIconId());
		name.setText(userCenterModel.getName());
		
		if(userCenterModel.isShowCount()){
			messageCount.setVisibility(View.VISIBLE);
			// Text that isn't an integer, or null, leaves this default because the exception is
			// swallowed, so the badge shows "0".
			int count = 0;
			try {
				 count = Integer.valueOf(userCenterModel.getMessageCount());
			} catch (Exception e) {
			}
			// Counts above 99 are capped, e.g. "150" shows as "99+" while "99" shows as "99";
			// negative values show unchanged.
			if(count > 99){
				messageCount.setText("99+");
			}else{
				messageCount.setText(String.valueOf(count));
			}
		}else{
			// GONE rather than INVISIBLE, so the hidden badge takes no space in the row.
			messageCount.setVisibility(View.GONE);
		}

		return view;
	}

}
