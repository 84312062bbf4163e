/*
 * Base for beans exchanged with the server, carrying the user token and a timestamp.
 */
package com.ralratra.beans;

import com.google.gson.annotations.SerializedName;

public class BaseEntity {
	@SerializedName("user_token")
	public String UserToken;
	
	@SerializedName("timestamp")
	public long Timestamp;
	
	/**
	 * Stamps epoch milliseconds at construction; a parsed JSON timestamp overwrites it.
	 */
	public BaseEntity(){
		Timestamp = System.currentTimeMillis();
	}
}
