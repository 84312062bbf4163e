/*
 * Lets a user sign in with an SMS code sent to an 11-digit mobile number, or register that way
 * when the launching intent sets GlobalValues.C_IS_REGISTER. Requesting a code first shows a
 * confirmation dialog. It then starts a once-a-second countdown on the code button and posts the
 * number to AccountApi, and a network or server failure stops the countdown early. Submitting
 * sends a User whose Type is register or pin, saves the returned token and opens
 * ChangePasswordActivity. validTimer and validSeconds are shared between the Timer thread and the
 * UI thread.
 */
package com.ralratra.bcc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralratra.beans.ServiceResult;
import com.ralratra.beans.User;
import com.ralratra.common.Action;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.service.AccountApi;
import com.ralratra.util.JsonUtil;
import com.ralratra.view.MessageBox;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidCodeLoginActivity extends BaseActivity {

	private Button btnGetValidCode;
	private Button btnSubmit;
	private CheckBox chkReadDisclaimer;
	private TextView tvDisclaimer;
	private EditText edtMobilePhone;
	private EditText edtValidCode;
	
	private ImageView ivBack;
	
	/**
	 * Written on the Timer thread and read on the UI thread, hence volatile; it runs from 60 down
	 * to 0.
	 */
	private volatile int validSeconds = 60;
	/**
	 * At most one live countdown: it is replaced on each request and cancelled by resetTimer, by
	 * its own task at zero, or in onDestroy.
	 */
	private Timer validTimer;
	
	/**
	 * Chooses the login Type sent to the server and whether the disclaimer is shown.
	 */
	private boolean isRegisterAction = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valid_code_login);
		
		// The layout supplies its own back icon, which is wired up at the end of initViews.
		getActionBar().hide();
		
		initViews();
	}
	
	private void initViews(){
		edtMobilePhone = (EditText)findViewById(R.id.edtUserPhoneRegister);
		edtValidCode = (EditText)findViewById(R.id.edtValidCode);
		
		chkReadDisclaimer = (CheckBox)findViewById(R.id.chkReadDisclaimer);

		// Below API 17 the checkbox gets 16 dp of left padding set in code; later levels keep the
		// layout's padding.
		if(android.os.Build.VERSION.SDK_INT < 17){
			chkReadDisclaimer.setPadding(BCCApp.dp2px(16), 0, 0, 0);
		}
		
		btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new ClickListener());
		
		btnGetValidCode = (Button)findViewById(R.id.btnGetValidCode);
		btnGetValidCode.setOnClickListener(new ClickListener());
		
		tvDisclaimer = (TextView)findViewById(R.id.tvDisclaimer);
		tvDisclaimer.setOnClickListener(new ClickListener());
		
		edtMobilePhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only the length is checked, not whether the characters are digits: 11 characters
				// enable the code button, while 10 or 12 disable it.
				if(s.length() != 11){
					btnGetValidCode.setEnabled(false);
				}
				else
				{
					btnGetValidCode.setEnabled(true);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		// A missing extra means login mode.
		isRegisterAction = getIntent().getBooleanExtra(
				GlobalValues.C_IS_REGISTER, false);
		
		// Login mode pre-checks and hides the disclaimer, so the checkbox test in loginByValidCode
		// passes without any user action.
		if(!isRegisterAction){
			chkReadDisclaimer.setChecked(true);
			chkReadDisclaimer.setVisibility(View.GONE);
			tvDisclaimer.setVisibility(View.GONE);
		}
		
		ivBack = (ImageView)findViewById(R.id.actionbar_back_icon);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Span that draws its text in the given colour with no underline and starts the given intent
	 * when tapped.
	 */
	class BccTagSpan extends ClickableSpan{
		private Intent intent;
		private int textColor;
		
		public BccTagSpan(Intent intent, int textColor){
			this.intent = intent;
			this.textColor = textColor;
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(textColor);
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			startActivity(intent);
		}
		
	}
	
	/**
	 * Confirms the number in a dialog first; the callback starts intervalTimer without looking at
	 * its Boolean argument.
	 */
	private void requestValidCode(){
		String phoneNumber = edtMobilePhone.getText().toString();
		String msg = phoneNumber + ",我们将发送验证码到该手机号";
		MessageBox.info(this, "确认手机号", msg, null, new Action<Boolean>(){

			@Override
			public void action(Boolean t) {
				intervalTimer();
			}});
	}
	
	private void intervalTimer(){
		btnGetValidCode.setEnabled(false);

		// A new request stops the countdown before it and counts from 60 again.
		if(validTimer != null){
			validTimer.cancel();
		}
		validSeconds = 60;
		validTimer = new Timer();
		// Delay 0 and period 1000 ms: the first tick runs at once and shows 验证(59). The tick at 59
		// s brings the count to 0, restores the label and re-enables the button.
		validTimer.schedule(new TimerTask(){

			@Override
			public void run() {
				validSeconds--;
				runOnUiThread(new Runnable(){

					@Override
					public void run() {
						if(validSeconds == 0){
							btnGetValidCode.setText(getResources().getString(R.string.obtain_valid_code));
							btnGetValidCode.setEnabled(true);
						}
						else
						{
							// Pads single digits: 9 shows as 验证(09), 12 as 验证(12).
							btnGetValidCode.setText("验证(" + (validSeconds >= 10 ? validSeconds : "0" + validSeconds) + ")");
						}
					}
				});
				
				// The task cancels its own timer at zero so no further ticks run.
				if(validSeconds == 0){
					validTimer.cancel();
					validTimer.purge();
				}
				
			}}, 0, 1000);
		
		try
		{
			AccountApi account = new AccountApi(this);
			JSONObject json = new JSONObject();
			
			// The request body is just {"alias": phone number}.
			json.put("alias", edtMobilePhone.getText().toString());
			
			account.sendMessageValid(json, new Action<JSONObject>(){

				@Override
				public void action(JSONObject t) {

					try
					{
						// BaseApi passes null after a network error: no code was sent.
						if(t == null){
							resetTimer();
							return;
						}
						// On success nothing else happens here; the countdown keeps the button
						// disabled until it reaches zero.
						if(t.getString("ret").equals(GlobalValues.EmServerReturnStatus.SUCCESS.name()))
						{
							JSONObject data = t.getJSONObject("data");
							String tempSmsCode = data.getString("SmsCode");
						}
						else
						{
							// A server-side failure shows error_msg and re-enables the button at
							// once instead of waiting out the countdown.
							String errorMsg = t.getString("error_msg");
							MessageBox.info(ValidCodeLoginActivity.this, null, errorMsg, null, null);
							
							resetTimer();
						}
					} catch (JSONException e) {
						// A reply missing ret, data or error_msg only prints the stack trace, and
						// the countdown keeps running.
						e.printStackTrace();
					}
				
				}});
		} catch(Exception e){
			// Any exception while building or sending the request re-enables the button.
			resetTimer();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the ticks so they no longer post label updates to a destroyed screen.
		if(validTimer != null){
			validTimer.cancel();
		}
	}
	
	private void resetTimer(){
		// Runs on the UI thread because it touches the button; it assumes intervalTimer has
		// already created validTimer.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				validTimer.cancel();
				validTimer.purge();
				
				btnGetValidCode.setText(getResources().getString(R.string.obtain_valid_code));
				btnGetValidCode.setEnabled(true);
			}
		});
	}
	
	// user login
	private void loginByValidCode(){
		final String phone = edtMobilePhone.getText().toString();
		final String password = edtValidCode.getText().toString();
		
		// Returns without any message if either field is empty or the disclaimer is unchecked.
		if(phone.equals("") || password.equals("") || !chkReadDisclaimer.isChecked()){
			return;
		}
		
		User u = new User();
		// Register mode sends the register type and login mode the pin type; the SMS code goes in
		// Password.
		u.Type = isRegisterAction ? GlobalValues.EmLoginValidType.register.name() : GlobalValues.EmLoginValidType.pin.name();
		u.Alias = phone;
		u.Password = password;
		
		AccountApi account = new AccountApi(this);
		account.login(u, new Action<JSONObject>(){

			@Override
			public void action(JSONObject t) {
				// A null reply does nothing, and no error is shown.
				if(t != null){
					ServiceResult<User> rtnService = JsonUtil.fromJson(t.toString(), User.class);
					if (rtnService.Ret == GlobalValues.EmServerReturnStatus.SUCCESS) {
						// The token and phone are saved to private preferences and committed
						// synchronously. The token also goes to GlobalValues.USER_TOKEN for the
						// running process.
						SharedPreferences sharedPreferences = getSharedPreferences(GlobalValues.F_USER_ACCOUNT, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						
						editor.putString(GlobalValues.E_USER_TOKEN, rtnService.Data.UserToken);
						editor.putString(GlobalValues.E_LOGIN_NAME, edtMobilePhone.getText().toString());
						editor.commit();
						GlobalValues.USER_TOKEN = rtnService.Data.UserToken;
						
						// Clears the code so the field is empty if the user comes back; this
						// screen is not finished.
						edtValidCode.setText("");
						Intent intent = new Intent(ValidCodeLoginActivity.this, ChangePasswordActivity.class);
						
						// The extras tell ChangePasswordActivity the user came by code login, and
						// they pass the phone and token.
						intent.putExtra("LOGIN_BY_VALID_CODE", true);
						intent.putExtra("LOGIN_BY_VALID_CODE_PHONE", edtMobilePhone.getText().toString());
						intent.putExtra("LOGIN_BY_VALID_CODE_USER", GlobalValues.USER_TOKEN);

						startActivity(intent);
					} else{
						MessageBox.info(ValidCodeLoginActivity.this, null, rtnService.ErrorMsg, null, null);
					}
				}
			}});
	}
	
	/**
	 * One listener type serves all three clickable views and dispatches by view id; any other id
	 * is ignored.
	 */
	class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.btnSubmit:
					loginByValidCode();
					break;
				case R.id.btnGetValidCode:
					requestValidCode();
					break;
				case R.id.tvDisclaimer:
					startActivity(new Intent(ValidCodeLoginActivity.this, DisclaimerActivity.class));
					break;
			}
		}}
}
