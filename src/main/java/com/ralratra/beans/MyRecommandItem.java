/*
 * Recommendation entry mapped by Gson from keys such as eid, pid, expert and status; ExpertId uses
 * its field name as its key.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyRecommandItem extends BaseEntity{
	@SerializedName("eid")
	public String Id;
	@SerializedName("project")
	public String ProjectName;
	@SerializedName("pid")
	public String ProjectId;
	public String ExpertId;
	@SerializedName("expert")
	public String ExpertName;
	@SerializedName("create_time")
	public Date CreateTime;
	@SerializedName("status")
	public int Status;
	@SerializedName("commission")
	public float CommissionAmount;
}
