/*
 * Serializable industry record; Gson maps the id and name keys, while EnName keeps its field name.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Industry implements Serializable{
	@SerializedName("id")
	public int ID;
	@SerializedName("name")
	public String Name;
	public String EnName;
	
	private static final long serialVersionUID = 5810498854825449570L;
}
