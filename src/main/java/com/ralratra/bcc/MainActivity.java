/*
 * Entry screen that decides where the app starts. Without an active, connected network it shows a
 * notice whose dismissal closes the activity. With a network it starts the push agent and stores
 * the push registration id in GlobalValues. Only then does it read the saved user token, open
 * either the login screen or the tabbed main screen, and finish itself.
 */
package com.ralratra.bcc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.view.MessageBox;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

public class MainActivity extends Activity {

	public Handler handler = new Handler();
	private PushAgent mPushAgent;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		if(isNetworkAvailable()) {
			init();
		} else {
			MessageBox.info(this, null, "请先连接网络", null, new Action<Boolean>() {
				
				@Override
				public void action(Boolean t) {
					finish();
				}
			});
		}

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo info = cm.getActiveNetworkInfo();

		// getActiveNetworkInfo gives null when no network is active, hence the null check before
		// isConnected.
		return  info != null && info.isConnected();
	}
	
	private void init() {

		// Routing sits inside the push callback, so the next screen opens only once the
		// registration id is in GlobalValues.
		registerPushService(new Action<Boolean>() {
			
			@Override
			public void action(Boolean t) {
				SharedPreferences sharedPreferences=getSharedPreferences(GlobalValues.F_USER_ACCOUNT, Context.MODE_PRIVATE);
				String user_token = sharedPreferences.getString(GlobalValues.E_USER_TOKEN, "");
				// The empty-string default means no token was ever saved, which sends the user to
				// the login screen.
				if(user_token.equals("")){
					startActivity(new Intent(MainActivity.this, LoginActivity.class));
				}else{
					GlobalValues.USER_TOKEN=user_token;
					startActivity(new Intent(MainActivity.this, MainTabedActivity.class));
				}
				// Finishing takes this screen off the back stack, so Back from the next screen
				// does not land here.
				finish();
			}
		});
		

	}
	
	@SuppressWarnings("deprecation")
	private void registerPushService(final Action<Boolean> callback){
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// When push is already enabled, the id is read and the callback runs at once on this
		// thread; otherwise it runs after registration.
		if(mPushAgent.isEnabled()){
			GlobalValues.C_PUSH_DEVICE_TOKEN = mPushAgent.getRegistrationId();
			Log.i("Push Device Token", GlobalValues.C_PUSH_DEVICE_TOKEN);
			if(callback != null)
				callback.action(true);
		}else{
			//注册推送服务
			mPushAgent.enable(new IUmengRegisterCallback() {
				@Override
				public void onRegistered(String registrationId) {
					// The handler was created with the activity on the main thread, so posting to
					// it runs the callback, and the startActivity inside it, on the UI thread
					// whatever thread onRegistered is called on.
					handler.post(new Runnable() {
						@Override
						public void run() {
							GlobalValues.C_PUSH_DEVICE_TOKEN = mPushAgent.getRegistrationId();
							Log.i("Push Device Token", GlobalValues.C_PUSH_DEVICE_TOKEN);
							if(callback != null)
								callback.action(true);
						}
					});
				}
			});
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
