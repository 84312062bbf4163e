/*
 * Points entry mapped by Gson from short keys such as sid, amt and stype; the amount is a whole
 * number. IsObtained and IsIncome use their field names as keys.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MyPointsItem extends BaseEntity{
	@SerializedName("sid")
	public String Id;
	@SerializedName("project")
	public String ProjectName;
	@SerializedName("pid")
	public String ProjectId;
	public boolean IsObtained;
	@SerializedName("expert")
	public String ExpertName;
	@SerializedName("amt")
	public int PointsAmount;
	@SerializedName("create_time")
	public Date ObtainTime;
	public boolean IsIncome;
	@SerializedName("stype")
	public String PointsType;
}
