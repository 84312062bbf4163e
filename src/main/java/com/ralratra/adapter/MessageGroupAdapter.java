/*
 * Renders Message objects as group rows: an icon chosen by group and read state, a title, the
 * introduce text and how long ago createTime was. Items come from ArrayAdapter's list through
 * getItem, and each row's child views are cached in a ViewHolder kept as the view tag. getInterval
 * turns the elapsed time into a coarse label.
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
import com.ralratra.beans.Message;

import java.util.Date;
import java.util.List;

public class MessageGroupAdapter extends ArrayAdapter<Message> {

    private LayoutInflater mInflater;
    private Context mContext;

    public MessageGroupAdapter(Context context, List<Message> objects) {
        super(context, R.layout.message_group_tmpl, objects);
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent with attachToRoot false applies the template's layout
            // params while leaving the attaching to the list.
            convertView = mInflater.inflate(R.layout.message_group_tmpl, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView)convertView.findViewById(R.id.msg_item_icon);
            holder.tv_title = (TextView)convertView.findViewById(R.id.msg_item_title);
            holder.tv_time = (TextView)convertView.findViewById(R.id.msg_item_time);
            holder.tv_desc = (TextView)convertView.findViewById(R.id.msg_item_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Message msg = getItem(position);

        // Group "sys" picks the first drawable of each pair and every other group the second; the
        // unread flag chooses which pair is used.
        if (msg.unread) {
            holder.iv_icon.setImageResource(msg.group.equals("sys")?R.drawable.new_sys_msg:R.drawable.unread_project_msg);
        } else {
            holder.iv_icon.setImageResource(msg.group.equals("sys")?R.drawable.icon_mail:R.drawable.icon_user);
        }

        if (msg.group.equals("sys")) {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.sysTitle));
            holder.tv_title.setText("系统消息");
        } else {
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.listHeaderBlue));
            holder.tv_title.setText(msg.groupName);
        }

        holder.tv_desc.setText(msg.introduce);
        holder.tv_time.setText(getInterval(msg.createTime));

        return convertView;
    }

    private String getInterval(Date from) {
        // A createTime in the future gives a negative difference, which falls into the first
        // label.
        long dif_millisec = System.currentTimeMillis() - from.getTime();

        if (dif_millisec < 60000) return "刚刚";
        // Integer division truncates, so 90,000 ms gives 1 and 3,599,999 ms gives 59 minutes.
        if (dif_millisec < 3600000) return dif_millisec/60000 + "分钟前";
        if (dif_millisec < 86400000) return dif_millisec/3600000 + "小时前";

        // Anything from 86,400,000 ms up is counted in whole days, so 200,000,000 ms gives 2.
        return dif_millisec/86400000 + "天前";
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_time;
        TextView tv_desc;
    }
}
