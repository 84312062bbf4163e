/*
 * Renders Message objects as detail rows that all share the one icon Drawable passed to the
 * constructor. Each row also shows the message's introduce text and its createTime formatted to
 * the minute. Rows are recycled through a ViewHolder stored as the view tag, and items are read
 * through ArrayAdapter.getItem.
 */
package com.ralratra.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.bcc.R;
import com.ralratra.beans.Message;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MessageItemAdapter extends ArrayAdapter<Message> {

    /**
     * The same Drawable instance is set on every row's ImageView.
     */
    Drawable mIcon;
    LayoutInflater mInflater;

    public MessageItemAdapter(Context context, List<Message> objects, Drawable icon) {
        super(context, R.layout.message_item_tmpl, objects);
        mIcon = icon;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled view, the template is inflated and its three child views cached in the
        // tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.message_item_tmpl, parent, false);
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.msg_detail_icon);
            holder.tv_content = (TextView)convertView.findViewById(R.id.msg_detail_content);
            holder.tv_datetime = (TextView)convertView.findViewById(R.id.msg_detail_datetime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Set on every bind, so a recycled row always shows the shared icon.
        holder.iv_icon.setImageDrawable(mIcon);
        holder.tv_content.setText(this.getItem(position).introduce);
        // "HH" is the 24-hour field, so 14:05 prints as "14:05". Locale.CHINA fixes the
        // symbols regardless of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        holder.tv_datetime.setText(sdf.format(this.getItem(position).createTime));

        return convertView;
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_content;
        TextView tv_datetime;
    }
}
