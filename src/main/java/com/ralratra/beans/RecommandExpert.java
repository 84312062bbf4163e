/*
 * Expert recommendation data, in which the reason key holds an array of strings.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

public class RecommandExpert {
	public String pid;
	public String name;
	public String position;
	public String company;
	public String sex;
	public String tel;
	@SerializedName("reason")
	public String[] reasonList;
}
