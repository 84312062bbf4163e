/*
 * Renders commission records as list rows showing an amount headline, the project name, the expert
 * name, the commission type and the date it was obtained. getView inflates a row or reuses a
 * recycled one, caching its TextViews in a ViewHolder stored as the view tag. setViewHolder then
 * writes the item's fields into those views on every bind.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.MyCommissionItem;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyCommissionAdapter extends BaseListAdapter<MyCommissionItem> {
	private LayoutInflater inflater;

	public MyCommissionAdapter(Context context, List<MyCommissionItem> entityList) {
		super(context, entityList);

		inflater = LayoutInflater.from(context);// 获得一个LayoutInflater实例，便于将XML转换成一个View对象
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyCommissionItem currentCommission = _entityList.get(position);

		ViewHolder viewHolder = null;
		// A null convertView means nothing to recycle, so the template is inflated and all seven
		// TextViews are looked up once.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.my_commission_item_template, null);
			viewHolder.tvCommissionTitle = (TextView) convertView.findViewById(R.id.tvCommissionTitle);
			viewHolder.tvIsReceived = (TextView) convertView.findViewById(R.id.tvIsReceiveReward_YJ);
			viewHolder.tvProjectName = (TextView) convertView.findViewById(R.id.tvProjectTitle_YJ);
			viewHolder.tvExpertName = (TextView) convertView.findViewById(R.id.tvRecommandExpert);
			viewHolder.tvCostDescription = (TextView) convertView.findViewById(R.id.tvCostDescription);
			viewHolder.tvCommissionTime = (TextView) convertView.findViewById(R.id.tvObtainTime_YJ);
			viewHolder.tvClickObtain = (TextView) convertView.findViewById(R.id.tvClickObtain_YJ);

			convertView.setTag(viewHolder); // 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		setViewHolder(currentCommission, viewHolder);
		
		return convertView;
	}
	
	private void setViewHolder(final MyCommissionItem currentCommission, final ViewHolder holder) {
		// "%.0f" prints the amount with no decimal places, so 12.4 shows as 12.
		holder.tvCommissionTitle.setText("您获得了佣金 " + String.format("%.0f", currentCommission.CommissionAmount) + " 元");
		holder.tvProjectName.setText(currentCommission.ProjectName);
		holder.tvExpertName.setText(currentCommission.ExpertName);
		holder.tvCostDescription.setText(currentCommission.CommissionType);
		// The pattern keeps only the date, taken in the device's default time zone, so any time of
		// day on one date prints the same text.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		holder.tvCommissionTime.setText(dateFormat.format(currentCommission.ObtainTime));
	}

	class ViewHolder {
		public TextView tvCommissionTitle;
		public TextView tvIsReceived;
		public TextView tvProjectName;
		public TextView tvExpertName;
		public TextView tvCostDescription;
		public TextView tvCommissionTime;
		public TextView tvClickObtain;
	}
}
