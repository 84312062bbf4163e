/*
 * Serializable project record. Gson fills most fields by their own names and maps reward_des,
 * end_time, create_time, is_new and is_favorite through annotations. The two date keys are parsed
 * into Date objects, and reward and score are floats.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class ProjectItem implements Serializable{

	private static final long serialVersionUID = 1107410834866433776L;
	
	public String pid;
	public String title;
	public String industry;
	public String pcode;
	public String location;
	public float reward;
	@SerializedName("reward_des")
	public String rewardDes;
	public String introduce;
	@SerializedName("end_time")
	public Date endTime;
	public int limit;
	public int recommend;
	public int approved;
	public String status;
	public String pm;
	public float score;
	@SerializedName("create_time")
	public Date createTime;
	@SerializedName("is_new")
	public boolean isNew;
	@SerializedName("is_favorite")
	public boolean isFavorite;
}
