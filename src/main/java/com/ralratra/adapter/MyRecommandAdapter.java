/*
 * Renders expert recommendations as rows with a headline naming the expert, the project, the
 * commission amount, the creation date and a status label. getView inflates or reuses a row
 * through a ViewHolder stored as the view tag and binds every field inline. The numeric Status is
 * mapped to the description of a GlobalValues.EmExpertRecommand constant.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.MyRecommandItem;
import com.ralratra.common.GlobalValues;

import java.text.SimpleDateFormat;
import java.util.List;

public class MyRecommandAdapter extends BaseListAdapter<MyRecommandItem> {
	private LayoutInflater inflater;

	public MyRecommandAdapter(Context context, List<MyRecommandItem> entityList) {
		super(context, entityList);
		
		// Reads _context from the base class after super has run, rather than the constructor's
		// own parameter.
		inflater = LayoutInflater.from(_context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyRecommandItem recommandItem = _entityList.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.my_recommand_item_template, null);
			viewHolder.tvProjectName = (TextView) convertView.findViewById(R.id.tvProjectTitle_TJ);
			viewHolder.tvCommissionAmount = (TextView) convertView.findViewById(R.id.tvCommissionAmount);
			viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tvCreateTime);
			viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			viewHolder.tvRecommandTitle = (TextView) convertView.findViewById(R.id.tvRecommandTitle);

			convertView.setTag(viewHolder); // 绑定ViewHolder对象
		} else {
			viewHolder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
		}

		// String concatenation turns a null ExpertName into the text "null".
		viewHolder.tvRecommandTitle.setText("您推荐了 " + recommandItem.ExpertName);
		viewHolder.tvProjectName.setText(recommandItem.ProjectName);
		// "%.0f" drops the decimals, so an amount of 99.4 shows as 99.
		viewHolder.tvCommissionAmount.setText(String.format("%.0f", recommandItem.CommissionAmount));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// The date alone is printed, in the device's default time zone.
		viewHolder.tvCreateTime.setText(dateFormat.format(recommandItem.CreateTime));

		// 0：已提交；1：同意；2：拒绝；3：注册成功
		String status="";
		switch (recommandItem.Status) {
		case 0:
			status=GlobalValues.EmExpertRecommand.submit.getDescription();
			break;
		case 1:
			status=GlobalValues.EmExpertRecommand.Agree.getDescription();
			break;
		case 2:
			status=GlobalValues.EmExpertRecommand.Refuse.getDescription();
			break;
		case 3:
			status=GlobalValues.EmExpertRecommand.Register.getDescription();
			break;
		default:
			break;
		}
		viewHolder.tvStatus.setText(status);

		return convertView;
	}

	class ViewHolder {
		public TextView tvProjectName;
		public TextView tvRecommandTitle;
		public TextView tvCommissionAmount;
		public TextView tvCreateTime;
		public TextView tvStatus;
	}
}
