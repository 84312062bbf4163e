/*
 * Sends JSON POST requests to the service and filters the replies before the caller sees them.
 * Each body gets a timestamp and, when a user is signed in, the stored user token. The body is
 * then built into a request through JsonObjectRequestFactory for C_SERVICE_API plus the method
 * name and put on the app-wide Volley queue. FAIL replies are either turned into a dialog, a
 * forced re-login for an invalid token or an error message for most codes, or passed on. Network
 * errors show a dialog and then call back with null.
 */
package com.ralratra.service;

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
import com.ralratra.util.JsonObjectRequestFactory;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

    /**
     * The reply listeners use this context for every dialog and for starting the login screen,
     * after the sending method has returned.
     */
    protected Context _context;

    public BaseApi(Context context) {
        _context = context;
    }

    /**
     * Serializes entity with JsonUtil and parses the text back into a JSONObject. If parsing
     * fails, the body stays null and the other overload sends an empty object instead.
     */
    protected <T> void PostRequest(String methodName, T entity, Action<JSONObject> callbackAction) {
        String json = JsonUtil.toJson(entity);

        JSONObject jsonRequestObject = null;
        try {
            jsonRequestObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The argument's static type is JSONObject, so this call picks the JSONObject overload
        // rather than re-entering this one.
        PostRequest(methodName, jsonRequestObject, callbackAction);
    }
    protected void PostRequest(String methodName, JSONObject jsonRequest, final Action<JSONObject> callbackAction) {
        try{
            // An empty name only prints the exception: nothing is queued and the callback never
            // runs.
            if (methodName.equals("")) {
                throw new Exception("service method name should not empty");
            }

            if (jsonRequest == null) {
                jsonRequest = new JSONObject();
            }

            // A body that already has user_token is sent as it is, without a timestamp either.
            // Otherwise a body with type set and a stored token gains timestamp (the current time
            // in milliseconds) and user_token; with no token, only timestamp is added.
            if (!jsonRequest.has("user_token")) {
                jsonRequest.put("timestamp", System.currentTimeMillis());
                if (!GlobalValues.USER_TOKEN.equals(""))
                    jsonRequest.put("user_token", GlobalValues.USER_TOKEN);
            }

            String requestUrl = GlobalValues.C_SERVICE_API + methodName;

            RequestQueue mQueue = BCCApp.getRequestQueue();

            // Both listeners run when Volley delivers the outcome, after this method has returned.
            JsonObjectRequest request = JsonObjectRequestFactory.getJsonObjectRequest(requestUrl, jsonRequest,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject responseData) {
                            // Any exception in here, such as a missing ret or error_code key or
                            // one thrown by the callback, is swallowed silently.
                            try{
                                boolean isServiceError = false;
                                // Only a ret of FAIL is filtered; any other ret goes straight to
                                // the callback.
                                if (responseData.getString("ret").equals(GlobalValues.EmServerReturnStatus.FAIL.name())) {
                                    // 1013: user token no longer valid, force a new login
                                    if (responseData.getString("error_code").equals("1013")) {
                                        isServiceError = true;
                                        MessageBox.info(_context, _context.getString(R.string.invalid_user_token),
                                                _context.getString(R.string.log_again), null, new Action<Boolean>() {
                                                    @Override
                                                    public void action(Boolean t) {
                                                        // Runs as the dialog's action. It removes the token
                                                        // from storage and from memory before starting the
                                                        // login screen.
                                                        SharedPreferences shared = BCCApp.getContext().getSharedPreferences(GlobalValues.F_USER_ACCOUNT, Context.MODE_PRIVATE);
                                                        SharedPreferences.Editor editor = shared.edit();
                                                        editor.remove(GlobalValues.E_USER_TOKEN);
                                                        editor.commit();
                                                        GlobalValues.USER_TOKEN = "";
                                                        Intent intent = new Intent(_context, LoginActivity.class);
                                                        // NEW_TASK allows starting from a context that is
                                                        // not an activity, and CLEAR_TASK empties the task,
                                                        // so Back cannot return to screens that used the old
                                                        // token.
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        _context.startActivity(intent);
                                                    }
                                                });
                                    } else if (!responseData.getString("error_code").equals("1010")) {
                                        isServiceError = true;
                                        MessageBox.info(_context, null, "error " + responseData.getString("error_code") + ": " + responseData.getString("error_msg"), null, null);
                                    }

                                    // For 1013 and for every other code that shows a dialog, the
                                    // callback is skipped, so the caller gets no reply at all.
                                    if (isServiceError)
                                        return;
                                }
                                if (callbackAction != null) {
                                    callbackAction.action(responseData);
                                }
                            }
                            catch (Exception ex) {
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The dialog shows the Volley error's class name and its message on
                            // separate lines.
                            String message = error.getClass().getName() + "\n" + error.getLocalizedMessage();
                            MessageBox.info(_context, null, message, null, null);
                            if (callbackAction != null) {
                                // A null reply marks a Volley error rather than a server reply, so
                                // every callback has to accept null.
                                callbackAction.action(null);
                            }
                            error.printStackTrace();
                        }
                    }
            );

            // Adding the request to the queue starts it asynchronously; this method returns at
            // once.
            mQueue.add(request);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void ResponseSuccess(JSONObject responseData, String name) {

    }

    protected void ResponseError(VolleyError error, String name) {

    }
}
