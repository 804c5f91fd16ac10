/*
 * Shows month labels in a horizontal row, each set to a third of the width given to the
 * constructor so that three labels span it. The item flagged as middle gets larger, darker text
 * than its neighbours.
 */
package com.evrobex.jumai.xixichebusiness.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.base.BaseAdapter;
import com.evrobex.jumai.xixichebusiness.model.OrderMouthModel;

import java.util.List;

public class OrderDetailsMouthAdapter extends BaseAdapter<OrderMouthModel> {

	private int width;

	public OrderDetailsMouthAdapter(Context mContext,
			List<OrderMouthModel> mDatas,int width) {
		super(mContext, mDatas);
		this.width = width;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position because convertView is never reused.
		View view = inflate(R.layout.order_details_hlv_item,null);
		TextView textView = (TextView) view.findViewById(R.id.order_detials_tv);

		OrderMouthModel orderMouth = getItem(position);
		textView.setText(orderMouth.getMouth());
		if(orderMouth.isMid()){
			textView.setTextSize(15);
			textView.setTextColor(Color.parseColor("#797979") );
		}else{
			textView.setTextSize(12);
			textView.setTextColor(Color.parseColor("#BDBDBD") );
		}
		
		// Integer division: a width of 1080 gives 360 per label, while 1000 gives 333, leaving one
		// pixel of the three-label span unfilled.
		textView.setWidth(width/3);

		return view;
	}

}
