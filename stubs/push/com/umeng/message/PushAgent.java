/*
 * Stand-in for the Umeng push SDK's PushAgent, which is an outside service that can't be had here.
 * Only what the app calls is present. Registration hands out a random id; the handlers the app
 * registers are kept, so that a test can deliver a message to them.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.proguard.aD;

import org.json.JSONException;

import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	private boolean debugMode;
	private boolean enabled;
	private String registrationId = "";
	private UmengMessageHandler messageHandler = new UmengMessageHandler();
	private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return clickHandler;
	}

	public void onAppStart() {
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void enable(IUmengRegisterCallback callback) {
		registrationId = UUID.randomUUID().toString().replace("-", "");
		enabled = true;
		if (callback != null) {
			callback.onRegistered(registrationId);
		}
	}

	public String getRegistrationId() {
		return registrationId;
	}

	/** Binds an alias to this device; fails while push is not enabled. */
	public boolean addAlias(String alias, String aliasType) throws aD.e, JSONException {
		if (!enabled) {
			throw new aD.e("push is not enabled");
		}
		return alias != null && !alias.isEmpty();
	}
}
