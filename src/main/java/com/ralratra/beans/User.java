/*
 * User profile and credentials exchanged with the server, with each field mapped to the JSON key
 * in its annotation. The code login sends Alias, Password and Type, and the reply carries
 * UserToken from the base class.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

public class User extends BaseEntity{

	@SerializedName("name")
	public String Name;
	@SerializedName("password")
	public String Password;
	@SerializedName("sex")
	public String Sex;
	@SerializedName("alias")
	public String Alias;
	@SerializedName("tel")
	public String Tel;
	@SerializedName("company")
	public String Company;
	@SerializedName("position")
	public String Position;
	@SerializedName("location")
	public String Location;
	@SerializedName("location_name")
	public String LocationName;
	@SerializedName("industry")
	public String Industry;
	@SerializedName("industry_name")
	public String IndustryName;
	@SerializedName("intro")
	public String Introduction;
	@SerializedName("work_year")
	public String WorkYear;
	@SerializedName("is_first_login")
	public boolean IsFirstLogin;
	@SerializedName("fin_item")
	public String[] FinItem;
	@SerializedName("flo_item")
	public String[] FloItem;
	@SerializedName("college")
	public String University;
	@SerializedName("major_in")
	public String Department;
	@SerializedName("fin_item_name")
	public String FinItemNames;
	@SerializedName("flo_item_name")
	public String FloItemNames;
	@SerializedName("qq")
	public String SnsQQ;
	@SerializedName("linkedin")
	public String SnsLinkedin;
	@SerializedName("weichat")
	public String SnsWX;
	
	/**
	 * Login mode, which the code-login screen sets to the name of an EmLoginValidType constant:
	 * register or pin.
	 */
	@SerializedName("type")
	public String Type;
	
	/**
	 * Only "f" gives 女; "m", null or any other value gives 男.
	 */
	public String getSexDescription(){
		String sexDescription;
		if("f".equals(Sex)){
			sexDescription = "女";
		} else {
			sexDescription = "男";
		}
		return sexDescription;
	}
	
	/**
	 * The inverse mapping: exactly 男 gives "m" and anything else gives "f". A stored "x" therefore
	 * reads as 男 and comes back as "m". A null argument throws NullPointerException, because
	 * equals is called on it.
	 */
	public void setSex(String sexDescription){
		if(sexDescription.equals("男")) {
			Sex = "m";
		} else {
			Sex = "f";
		}
	}
}
