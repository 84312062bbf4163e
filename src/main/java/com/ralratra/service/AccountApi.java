/*
 * Wraps each account service call as a POST to a named service method through BaseApi.PostRequest.
 * Calls passing a User use the generic overload, which serializes the User with JsonUtil. Calls
 * passing a JSONObject or null use the JSONObject overload, where null becomes an empty object
 * before the timestamp and token are added. Each callback gets the reply object, or null after a
 * network error. Exceptions reaching these wrappers are printed, except in saveUserInfo, which
 * drops them.
 */
package com.ralratra.service;

import android.content.Context;

import com.ralratra.beans.User;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;

import org.json.JSONObject;

public class AccountApi extends BaseApi {

    public AccountApi(Context context) {
        super(context);
    }

    /**
     * JsonUtil turns the User into the request body, so its serialized fields become the login
     * parameters.
     */
    public void login(User u, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("login", u, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passing null selects the JSONObject overload, so the body carries only the timestamp and,
     * when one is set, the user token.
     */
    public void getUserDetail(Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("mydetail", null, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Any exception reaching here is dropped without being printed.
     */
    public void saveUserInfo(User u, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("savemydetail", u, callbackAction);
        }catch (Exception e) {
        }
    }

    public void sendMessageValid(JSONObject params, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("sms", params, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void resetPassword(JSONObject params, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("restpass", params, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getMyScore(JSONObject params, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("myscore", params, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getMyCommission(JSONObject params, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("myreward", params, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * UserinfoFragment reads ret, data and error_msg from this call's reply.
     */
    public void getMine(Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("my", null, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getMyBankCards(Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("mybankcard", null, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addBankCard(JSONObject card, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("addbankcard", card, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void deleteBankCard(JSONObject params, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("delbankcard", params, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void getMyRecommand(JSONObject params, Action<JSONObject> callbackAction) {
        try {
            this.PostRequest("myexpert", params, callbackAction);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The enum constant's name, not its ordinal, is sent as type, so renaming a constant changes
     * what the server receives.
     */
    public void getMasterData(GlobalValues.EmMasterType masterType, Action<JSONObject> callbackAction) {
        try {
            JSONObject params = new JSONObject();
            params.put("type", masterType.name());
            this.PostRequest("master", params, callbackAction);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
