/*
 * Sends a POST to the service API. Each request's parameters get a timestamp and the current user
 * token, and the request is signed by JsonObjectRequestFactory and queued on the shared Volley
 * queue. Each reply is turned into a ResponseInfo; the callback's return value decides whether a
 * non-empty error is shown in a message box. Error code 1013 wipes the stored token and restarts
 * at the login screen. A transport failure shows the error and calls the callback with nulls.
 */
package com.ralratra.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralratra.bcc.LoginActivity;
import com.ralratra.bcc.R;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.view.MessageBox;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequest {
	public static final String API_SEARCH_PROJECTS = "project";
	public static final String API_PROJECT_DETAIL = "projectdetail";
	public static final String API_RECOMMAND_EXPERT = "expert";
	public static final String API_GET_MESSAGE = "message";
	public static final String API_UPLOAD_INFO = "device";
	public static final String API_RECOMMAND_SELF = "ican";
	public static final String API_VALID_PHONE = "validtel";
	public static final String API_ADD_FAVORITE = "addfavorite";
	public static final String API_DEL_FAVORITE = "delfavorite";
	private static String Tag = "HttpRequest";
	public static void post(final Context context, String methodName, Object parameters, final ResponseAction callback) {
		try {
			// The throw is caught at the bottom and only printed, so no request is sent and the
			// callback is never run.
			if(methodName.equals(""))
				throw new Exception("service method name should not empty");
			
			String requestUrl = GlobalValues.C_SERVICE_API + methodName;			

			JSONObject params = null;
			// Any other object is turned into JSON with Gson and parsed again, so that the two
			// fixed fields can be added to it.
			if(parameters instanceof JSONObject)
				params = (JSONObject)parameters;
			else {
				String json = JsonUtil.getGson().toJson(parameters, parameters.getClass());
				params = new JSONObject(json);
			}
			// Added after the conversion, so they replace any fields with the same names in the
			// caller's parameters.
			params.put("timestamp", System.currentTimeMillis());
			params.put("user_token", GlobalValues.USER_TOKEN);
			
			RequestQueue mQueue = BCCApp.getRequestQueue();
			JsonObjectRequest request = JsonObjectRequestFactory.getJsonObjectRequest(requestUrl, params,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonObjResult) {
							try {
								String res = jsonObjResult.getString("ret");
								ResponseInfo info = new ResponseInfo();
								info.isOK = res.equalsIgnoreCase("SUCCESS");
								// getString throws if a key is missing; the catch below then skips
								// both the callback and the error display.
								info.errorCode = jsonObjResult.getString("error_code");
								info.errorMessage = jsonObjResult.getString("error_msg");
								
								boolean showError = true;
								// With no callback, errors are always shown; a callback returns
								// false to handle the error itself.
								if(callback != null) showError = callback.action(jsonObjResult, info);
								
								// Shown whenever a code or message is present, even if ret was
								// SUCCESS.
								if(showError && ((info.errorCode != null && !info.errorCode.equals("")) || (info.errorMessage != null && !info.errorMessage.equals("")))) {
									// 1013: the user token is no longer valid, so log in again
									if(info.errorCode.equals("1013")) {
										MessageBox.info(context,
												context.getString(R.string.invalid_user_token),
												context.getString(R.string.log_again), 
												null, new Action<Boolean>(){

													@Override
													public void action(Boolean t) {
														SharedPreferences shared = BCCApp.getContext()
																.getSharedPreferences(GlobalValues.F_USER_ACCOUNT,
																		Context.MODE_PRIVATE);
														SharedPreferences.Editor editor = shared.edit();
														editor.remove(GlobalValues.E_USER_TOKEN);
														// commit writes the change at once, and the
														// in-memory token is cleared too, so later requests
														// stop sending the old value.
														editor.commit();
														GlobalValues.USER_TOKEN = "";
														
														Intent intent = new Intent(context, LoginActivity.class);
														// CLEAR_TASK together with NEW_TASK drops the
														// current back stack, so the login screen is the
														// only activity left.
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
																	  | Intent.FLAG_ACTIVITY_NEW_TASK);
														context.startActivity(intent);
													}});
									} else {
										MessageBox.info(context, null, "error " + info.errorCode + ": " + info.errorMessage, null, null);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							String msg = error.getClass().getName() + "\n" + error.getLocalizedMessage();
							MessageBox.info(context, null, msg, null, null);
							// Callers must accept (null, null), which marks a network or HTTP
							// failure rather than a server reply.
							if(callback != null) callback.action(null, null);
							
							error.printStackTrace();
						}
					});			
			
			mQueue.add(request);			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
