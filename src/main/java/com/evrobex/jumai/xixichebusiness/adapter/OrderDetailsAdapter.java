/*
 * Backs an expandable list of order counts. Groups come from the list passed to the constructor,
 * and each group row shows a reformatted day, a weekday and a count prefixed with "+". Children
 * come from one shared list that setChildArray copies in, so every group reports the same children
 * whatever its position. One colour resource set through setGroupBg paints group backgrounds and
 * child count text. It is read only at bind time and setGroupBg does not refresh, so rows keep the
 * old colour until they are rebound.
 */
package com.evrobex.jumai.xixichebusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.jumai.xixichebusiness.R;
import com.evrobex.jumai.xixichebusiness.common.util.DateUtil;
import com.evrobex.jumai.xixichebusiness.model.OrderDetailModel;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends BaseExpandableListAdapter {
	/**
	 * Held by reference, not copied, so the caller's list and this adapter share items and size.
	 */
	private List<OrderDetailModel> groupArray;
	/**
	 * Owned by the adapter and never replaced, only refilled, so it is never null.
	 */
	private List<OrderDetailModel> childArray = new ArrayList<OrderDetailModel>();
	private Context mContext;
	private LayoutInflater layoutInflater;
	/**
	 * A colour resource id: group rows take it as their background, child counts take the colour
	 * it names as their text colour, so changing it affects both.
	 */
	private int groupResId = R.color.top_bar_bg;

	public OrderDetailsAdapter(Context context,List<OrderDetailModel> groupArray){
		this.mContext = context;
		this.groupArray = groupArray;
		layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setGroupBg(int groupResId){
		this.groupResId = groupResId;
	}

	/**
	 * Clearing first makes this a replacement, not an append. The items are copied, so later
	 * changes to the caller's list don't reach the adapter.
	 */
	public void setChildArray(List<OrderDetailModel> childArray) {
		this.childArray.clear();
		this.childArray.addAll(childArray);
		this.notifyDataSetChanged();
	}

	@Override
	public OrderDetailModel getChild(int groupPosition, int childPosition) {
		// groupPosition is ignored because every group shares the same children.
		return childArray.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions serve as ids; hasStableIds returns false, so the list does not rely on them
		// across data changes.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childArray.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = layoutInflater.inflate(R.layout.order_details_elv_child_item, null);
			holder.timeTv = (TextView) convertView.findViewById(R.id.order_details_elv_child_item_time);
			holder.countTv = (TextView) convertView.findViewById(R.id.order_details_elv_child_item_count);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}

		OrderDetailModel childModel = childArray.get(childPosition);
		// Dashes become colons, e.g. a time of "14-30" shows as "14:30".
		holder.timeTv.setText(childModel.getTime().replace("-", ":"));
		holder.countTv.setText(childModel.getCount());

		// groupResId must name a colour resource here, since it is resolved through getColor
		// rather than used as a background.
		holder.countTv.setTextColor(mContext.getResources().getColor(groupResId));

		return convertView;
	}

	@Override
	public OrderDetailModel getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null){
			holder = new GroupViewHolder();
			convertView = layoutInflater.inflate(R.layout.order_details_elv_group_item, null);
			holder.countTv = (TextView) convertView.findViewById(R.id.order_details_elv_item_count);
			holder.dayTv = (TextView) convertView.findViewById(R.id.order_details_elv_item_day);
			holder.weekTv = (TextView) convertView.findViewById(R.id.order_details_elv_item_week);
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.order_details_elv_group_item_rl);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}

		OrderDetailModel groupModel = groupArray.get(groupPosition);

		// With the two format patterns as given, a day of "03-15" would show as "03月15日".
		holder.dayTv.setText(DateUtil.changeDateFormat(groupModel.getDay(), "MM-dd", "MM月dd日"));
		holder.weekTv.setText(groupModel.getWeek());
		// A count of 5 shows as "+5".
		holder.countTv.setText("+" + groupModel.getCount());

		holder.rl.setBackgroundResource(groupResId);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupViewHolder{
		TextView dayTv;
		TextView weekTv;
		TextView countTv;
		RelativeLayout rl;
	}

	static class ChildViewHolder{
		TextView timeTv;
		TextView countTv;
	}

}
