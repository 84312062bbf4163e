/*
 * Wraps a JSON body in a Volley POST request and adds an md5 sign query parameter to the URL. The
 * sign is computed from the URL before the query is added.
 */
package com.ralratra.util;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class JsonObjectRequestFactory {
	private static final String appKey = "YOUR_APP_KEY";
	private static final String POST = "POST";
	
	public static JsonObjectRequest getJsonObjectRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		
		// sign = md5(method + url + body), or the app key when there is no body
		String sign = "";
		if(jsonRequest != null) {
			// Uses the same toString output of the JSONObject that Volley sends as the body.
			String str = POST + url + jsonRequest.toString(); 
			sign = EncryptUtil.md5(str);
		} else {
			String str = POST + url + appKey;
			sign = EncryptUtil.md5(str);
		}
		
		// Added only after hashing, so the sign never covers itself.
		url += "?sign=" + sign;
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.POST, url, jsonRequest, listener, errorListener);

		return request;
	}
}
