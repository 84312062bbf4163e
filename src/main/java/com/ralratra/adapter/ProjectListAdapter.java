/*
 * Binds a list of ProjectItem beans to rows of the project_item_tmpl layout and reuses row views
 * through a ViewHolder stored in each row's tag. The constructor caches a LayoutInflater. getView
 * inflates a row and looks up its child views only when no recycled view is passed in. It then
 * fills the title, description, new badge, counts, fee and creation date from the item at that
 * position.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.ProjectItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class ProjectListAdapter extends ArrayAdapter<ProjectItem> {

	/**
	 * Created once from the constructor's context and reused for every row that has to be
	 * inflated.
	 */
	private LayoutInflater mInflater;

	public ProjectListAdapter(Context context, List<ProjectItem> objects) {
		super(context, R.layout.project_item_tmpl, objects);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Android passes null when it has no row to recycle. Only then is the layout inflated and
		// its children found. The holder goes into the tag so recycled rows skip every
		// findViewById call.
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.project_item_tmpl, parent, false);
			holder = new ViewHolder();

			holder.tv_title = (TextView)convertView.findViewById(R.id.project_item_title);
			holder.iv_isnew = (ImageView)convertView.findViewById(R.id.project_item_isnew);
			holder.tv_desc = (TextView)convertView.findViewById(R.id.project_item_desc);
			holder.tv_date = (TextView)convertView.findViewById(R.id.project_item_date);
			holder.tv_people = (TextView)convertView.findViewById(R.id.project_item_people);
			holder.tv_recommended = (TextView)convertView.findViewById(R.id.project_item_recommended);
			holder.tv_approved = (TextView)convertView.findViewById(R.id.project_item_approved);
			holder.tv_amount = (TextView)convertView.findViewById(R.id.project_item_amount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		ProjectItem item = getItem(position);
		holder.tv_title.setText(item.title);
		holder.tv_desc.setText(item.introduce);
		// INVISIBLE, unlike GONE, keeps the badge's space, so the row layout is the same for new
		// and old items.
		holder.iv_isnew.setVisibility(item.isNew ? View.VISIBLE : View.INVISIBLE);

		holder.tv_people.setText(String.format("需求人数: %d", item.limit));
		holder.tv_recommended.setText(String.format("已推荐: %d", item.recommend));
		holder.tv_approved.setText(String.format("已审核: %d", item.approved));
		// %.0f rounds the reward to a whole number, for example 150.6 shows as 151.
		holder.tv_amount.setText(String.format("费用: %.0f/人", item.reward));

		// A new formatter is built on each call and shows createTime as year-month-day digits.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		holder.tv_date.setText(sdf.format(item.createTime));

		return convertView;
	}

	/**
	 * Keeps one row's child views so they are looked up once per inflated row, not on every bind.
	 */
	class ViewHolder {
		TextView tv_title;
		ImageView iv_isnew;
		TextView tv_desc;

		TextView tv_date;
		TextView tv_people;
		TextView tv_recommended;
		TextView tv_approved;
		TextView tv_amount;
	}
}
