/*
 * Renders each Industry as a list row showing its ID and name, and highlights the row whose name
 * matches the public CurrentIndustryName field. getView inflates a row or reuses a recycled one,
 * caching its child views in a ViewHolder kept as the view tag, and setViewHolder then fills those
 * views. Callers change the highlight by assigning CurrentIndustryName; each row picks it up the
 * next time it is bound.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.Industry;

import java.util.List;

public class IndustryAdapter extends BaseListAdapter<Industry> {
	private LayoutInflater inflater;

	/**
	 * Compared with each Industry.Name using equals, so null or a name matching no item leaves
	 * every row unhighlighted.
	 */
	public String CurrentIndustryName;
	
	public IndustryAdapter(Context context, List<Industry> entityList) {
		super(context, entityList);

		inflater = LayoutInflater.from(context);// 获得一个LayoutInflater实例，便于将XML转换成一个View对象
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Industry industryItem = _entityList.get(position);

		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available, so the template is inflated and
		// its lookups cached once.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.industry_item_template, null);

			viewHolder.ItemId = (TextView) convertView.findViewById(R.id.tvIndustryId);
			viewHolder.ItemName = (TextView) convertView.findViewById(R.id.tvIndustryName);
			viewHolder.ItemImage=(ImageView)convertView.findViewById(R.id.imgIsSelected);
			viewHolder.itemLayout=(LinearLayout)convertView.findViewById(R.id.layoutIndustryContainer);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setViewHolder(industryItem, viewHolder);
		
		return convertView;
	}
	
	private void setViewHolder(Industry industryItem, ViewHolder holder) {
		holder.ItemId.setText(Integer.toString(industryItem.ID));
		holder.ItemName.setText(industryItem.Name);
		
		// Both branches set the background, text colour and image visibility, so a recycled row
		// that was highlighted is reset when it shows another item.
		if(industryItem.Name.equals(CurrentIndustryName)){
			holder.itemLayout.setBackgroundColor(0xfff7f7f7);
			holder.ItemName.setTextColor(0xff4495cc);
			holder.ItemImage.setVisibility(View.VISIBLE);
		} else {
			holder.itemLayout.setBackgroundColor(0xffeaedf2);
			holder.ItemName.setTextColor(0xff788186);
			holder.ItemImage.setVisibility(View.GONE);
		}
	}

	class ViewHolder {
		public TextView ItemId;
		public TextView ItemName;
		public ImageView ItemImage;
		public LinearLayout itemLayout;
	}
}
