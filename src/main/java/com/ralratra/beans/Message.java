/*
 * Message record parsed by Gson; the group_name and create_time keys map to camel-case fields, and
 * createTime becomes a Date.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Message {
	public String mid;
	public boolean unread;
	public String group;
	@SerializedName("group_name")
	public String groupName;
	public String introduce;
	@SerializedName("create_time")
	public Date createTime;
}
