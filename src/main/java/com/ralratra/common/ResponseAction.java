/*
 * Callback that receives a request's JSON reply with its ResponseInfo and returns a flag.
 */
package com.ralratra.common;

import org.json.JSONObject;

/**
 * HTTP CALL Back的通用接口
 * 
 *
 */
public interface ResponseAction {

	public boolean action(JSONObject obj, ResponseInfo response);
	
}
