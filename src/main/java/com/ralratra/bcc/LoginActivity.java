/*
 * Signs a user in with phone number and password, stores the returned token, registers the device
 * for push messages and then opens the main tabbed screen. login sends the credentials. On success
 * it saves the token and the login name to shared preferences and to the global token, then calls
 * uploadDeviceInfo. That method registers the push alias and posts the device details, and only an
 * OK upload response moves on. The other three links all open the valid-code login screen, and the
 * register link adds a flag.
 */
package com.ralratra.bcc;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralratra.beans.ServiceResult;
import com.ralratra.beans.User;
import com.ralratra.common.Action;
import com.ralratra.common.GlobalValues;
import com.ralratra.common.ResponseAction;
import com.ralratra.common.ResponseInfo;
import com.ralratra.service.AccountApi;
import com.ralratra.util.HttpRequest;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.aD;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity{

	private EditText edtMobilePhone;
	private EditText edtPassword;
	private Button btnLogin;
	private String loginName;
	private TextView tvLoginByValidCode;
	private TextView tvRegister;
	private TextView tvEncounterLoginProblem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_login);
		this.getActionBar().hide();
		this.initViews();
	}
	
	private void initViews() {
		edtMobilePhone = (EditText)this.findViewById(R.id.edtMobilePhone);
		edtPassword = (EditText)this.findViewById(R.id.edtPassword);
		// The login name from the last successful login is prefilled; an empty stored value leaves
		// the field blank.
		SharedPreferences sharedPreferences = this.getSharedPreferences(GlobalValues.F_USER_ACCOUNT, Activity.MODE_PRIVATE);
		loginName = sharedPreferences.getString(GlobalValues.E_LOGIN_NAME, "");
		if(!TextUtils.isEmpty(loginName)){
			edtMobilePhone.setText(loginName);
		}	
		btnLogin = (Button)this.findViewById(R.id.btnLogin);
		// One listener class serves all four controls and dispatches on the view ID.
		btnLogin.setOnClickListener(new ClickListener());
		tvLoginByValidCode = (TextView)this.findViewById(R.id.tvLoginByValidCode);
		tvLoginByValidCode.setOnClickListener(new ClickListener());
		tvRegister = (TextView)this.findViewById(R.id.tvRegister);
		tvRegister.setOnClickListener(new ClickListener());
		tvEncounterLoginProblem = (TextView)this.findViewById(R.id.tvEncounterLoginProblem);
		tvEncounterLoginProblem.setOnClickListener(new ClickListener());
	}
	
	private void login() {		
		User u = new User();
		// Password login, with the phone number field sent as the alias.
		u.Type = GlobalValues.EmLoginValidType.password.name();
		u.Alias = edtMobilePhone.getText().toString();
		u.Password = edtPassword.getText().toString();
		AccountApi api = new AccountApi(this);
		
        api.login(u,new Action<JSONObject>(){
			@Override
			public void action(JSONObject responseData) {
				try{ 
					ServiceResult<User> rtnService = JsonUtil.fromJson(
							responseData.toString(), User.class);
					// Only a SUCCESS status stores the token and moves on; any other status shows
					// the server's message, and a parse error is only printed.
					if(rtnService.Ret == GlobalValues.EmServerReturnStatus.SUCCESS){
						User userData = rtnService.Data;
						SharedPreferences sharedPreferences = LoginActivity.this.getSharedPreferences(
								GlobalValues.F_USER_ACCOUNT, Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();  
						editor.putString(GlobalValues.E_USER_TOKEN, userData.UserToken);  
						// The name saved is what the field holds when the response arrives, and
						// initViews prefills it on the next launch.
						editor.putString(GlobalValues.E_LOGIN_NAME, edtMobilePhone.getText().toString());  
						editor.commit();
						// The token is kept in the global field as well as in preferences.
						GlobalValues.USER_TOKEN = userData.UserToken;
						uploadDeviceInfo();
					}
					else{
						MessageBox.info(LoginActivity.this, null, rtnService.ErrorMsg, null, null); 
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});	
	}
	
	/**
	 * Reached only after a successful login; the screen changes only when this upload succeeds.
	 */
	private void uploadDeviceInfo(){
		try {
			this.addAlias(edtMobilePhone.getText().toString());
			
			JSONObject params = new JSONObject();
			params.put("alias", edtMobilePhone.getText().toString());
			params.put("device_type", "android");
			params.put("device_token", GlobalValues.C_PUSH_DEVICE_TOKEN);
			HttpRequest.post(this,
					HttpRequest.API_UPLOAD_INFO,
					params,
					new ResponseAction() {

						@Override
						public boolean action(JSONObject data,
								ResponseInfo response) {
							// Only an OK response clears both fields and opens the main screen;
							// any other response leaves the user on this screen with the fields
							// filled in.
							if(response != null && response.isOK){
								edtMobilePhone.setText("");
								edtPassword.setText("");
				 				Intent mainIntent = new Intent(LoginActivity.this,MainTabedActivity.class);
								// The login activity is finished when the main screen starts, so
								// Back from the main screen does not return here.
								LoginActivity.this.finish();
								LoginActivity.this.startActivity(mainIntent); 
							}
							return false;
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * 设置别名
	 * @param alias
	 */
	private void addAlias(final String alias){
		// The alias is registered on a new background thread, and any error it raises is only
		// printed, so login goes on whether or not it succeeds.
		final PushAgent agent = PushAgent.getInstance(this);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					agent.addAlias(alias, GlobalValues.C_PUSH_MSG_ALIAS_TAG);
				} catch (aD.e e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		t.start();
	}
	
	class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// These three links share one redirect, and only the register link adds the register
			// flag.
			case R.id.tvEncounterLoginProblem:
			case R.id.tvLoginByValidCode:
			case R.id.tvRegister:
				Intent redirectIntent = new Intent(LoginActivity.this,ValidCodeLoginActivity.class);	
				if(v.getId() == R.id.tvRegister){
					redirectIntent.putExtra(GlobalValues.C_IS_REGISTER, true);
				}
				startActivity(redirectIntent);				
				break;
			case R.id.btnLogin:
				login();
				break;
			}
		}
	}
}
