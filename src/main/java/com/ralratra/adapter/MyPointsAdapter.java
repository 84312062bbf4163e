/*
 * Renders points records as rows with an amount headline, project, expert, how the points were
 * obtained, the date, and a claim state. getView inflates or reuses a row, caching its TextViews
 * in a ViewHolder kept as the view tag. setViewHolder fills them and, for unclaimed items, shows
 * the unclaimed marker and attaches a click listener. Claimed items hide the marker and drop the
 * listener.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.MyPointsItem;
import com.ralratra.view.MessageBox;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyPointsAdapter extends BaseListAdapter<MyPointsItem> {
	private LayoutInflater inflater;

	public MyPointsAdapter(Context context, List<MyPointsItem> entityList) {
		super(context, entityList);

		inflater = LayoutInflater.from(context);// 获得一个LayoutInflater实例，便于将XML转换成一个View对象
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyPointsItem currentItem = _entityList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.my_points_item_template, null);
			viewHolder.tvPointTitle = (TextView) convertView.findViewById(R.id.tvPointTitle);
			viewHolder.tvIsReceiveReward = (TextView) convertView.findViewById(R.id.tvIsReceiveReward);
			viewHolder.tvProjectTitle = (TextView) convertView.findViewById(R.id.tvProjectTitle);
			viewHolder.tvObtainTime = (TextView) convertView.findViewById(R.id.tvObtainTime);
			viewHolder.tvObtainWay = (TextView) convertView.findViewById(R.id.tvObtainWay);
			viewHolder.tvClickObtain = (TextView) convertView.findViewById(R.id.tvClickObtain);
			viewHolder.tvRecommandExpert = (TextView) convertView.findViewById(R.id.tvRecommandExpert);

			convertView.setTag(viewHolder); // 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		setViewHolder(viewHolder, currentItem);

		return convertView;
	}

	private void setViewHolder(ViewHolder holder, MyPointsItem currentItem) {
		// PointsAmount is joined into the text as it is, with no number formatting.
		holder.tvPointTitle.setText("您获得了 " + currentItem.PointsAmount + " 积分");
		holder.tvProjectTitle.setText(currentItem.ProjectName);
		holder.tvRecommandExpert.setText(currentItem.ExpertName);
		holder.tvObtainWay.setText(currentItem.PointsType);
		// Only the date part of ObtainTime is shown, in the default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		holder.tvObtainTime.setText(dateFormat.format(currentItem.ObtainTime));

		// Both branches set the marker's visibility, the button text and the listener, so nothing
		// from a recycled row's previous item survives.
		if (currentItem.IsObtained) {
			holder.tvIsReceiveReward.setVisibility(View.GONE);
			holder.tvClickObtain.setText("已领取");
			// recycled views may still carry the listener of an unclaimed item
			holder.tvClickObtain.setOnClickListener(null);
		} else {
			holder.tvIsReceiveReward.setVisibility(View.VISIBLE);
			holder.tvIsReceiveReward.setText("未领取");
			holder.tvClickObtain.setText("点击领取");
			
			// Tapping only shows an info dialog through MessageBox, using the adapter's context.
			holder.tvClickObtain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MessageBox.info(_context, null, "领取奖励", null, null);
				}
			});
		}

	}

	class ViewHolder {
		public TextView tvPointTitle;
		public TextView tvIsReceiveReward;
		public TextView tvProjectTitle;
		public TextView tvObtainTime;
		public TextView tvObtainWay;
		public TextView tvClickObtain;
		public TextView tvRecommandExpert;
	}
}
