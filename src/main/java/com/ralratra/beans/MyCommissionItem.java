/*
 * Commission entry mapped by Gson from short keys such as cid, pid and amt. IsObtained, ExpertId
 * and CostDescription carry no annotation, so they use their field names as keys.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyCommissionItem extends BaseEntity{
	@SerializedName("cid")
	public String Id;
	@SerializedName("project")
	public String ProjectName;
	@SerializedName("pid")
	public String ProjectId;
	public boolean IsObtained;
	@SerializedName("expert")
	public String ExpertName;
	public String ExpertId;
	@SerializedName("amt")
	public float CommissionAmount;
	@SerializedName("create_time")
	public Date ObtainTime;
	public String CostDescription;
	@SerializedName("ctype")
	public String CommissionType;
}
