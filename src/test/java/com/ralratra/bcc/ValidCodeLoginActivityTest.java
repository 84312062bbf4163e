/*
 * Covers the SMS-code screen in its login and register modes. open() sets a push token and follows
 * the matching link from LoginActivity. requestCode() types the phone, asks for a code and reads
 * back what the server recorded. submit() enters a code, and setPassword() completes
 * ChangePasswordActivity and checks the device and password stored on the server. The tests cover
 * a full login, restarting the countdown, a wrong code, registering with the disclaimer, and
 * refusing a phone that is already registered.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralratra.common.GlobalValues;

import org.junit.Test;

public class ValidCodeLoginActivityTest extends AppTestBase {
	private static final String NEW_PHONE = "13700000009";

	private ValidCodeLoginActivity open(boolean register) {
		// Set before any screen opens, so the device upload in setPassword carries this token.
		GlobalValues.C_PUSH_DEVICE_TOKEN = "push-id-1";
		LoginActivity login = start(LoginActivity.class);
		// Both links open ValidCodeLoginActivity; the register flag only chooses which link is
		// clicked.
		click(login, register ? R.id.tvRegister : R.id.tvLoginByValidCode);
		return start(ValidCodeLoginActivity.class, waitForStarted(login, ValidCodeLoginActivity.class));
	}

	/** Types the phone, asks for a code, confirms, and gives the code the service sent. */
	private String requestCode(ValidCodeLoginActivity a, String phone) {
		EditText edtPhone = (EditText) a.findViewById(R.id.edtUserPhoneRegister);
		Button getCode = (Button) a.findViewById(R.id.btnGetValidCode);
		edtPhone.setText(phone.substring(0, 10));
		assertFalse(getCode.isEnabled());
		edtPhone.setText(phone);
		click(a, R.id.btnGetValidCode);
		assertTrue(waitForBox().startsWith(phone));
		pressBox();
		waitFor("code sent", () -> server.lastSmsCode(phone) != null);
		waitFor("countdown", () -> getCode.getText().toString().startsWith("验证("));
		assertFalse(getCode.isEnabled());
		return server.lastSmsCode(phone);
	}

	private void submit(ValidCodeLoginActivity a, String code) {
		((EditText) a.findViewById(R.id.edtValidCode)).setText(code);
		click(a, R.id.btnSubmit);
	}

	/** The screen the code opens sets the password, uploads the device and opens the main tabs. */
	private void setPassword(ValidCodeLoginActivity a, String phone) {
		// The code screen hands the phone to ChangePasswordActivity as an extra. After the
		// password is set, the server must hold exactly one device, with the token set in open().
		Intent intent = waitForStarted(a, ChangePasswordActivity.class);
		assertEquals(phone, intent.getStringExtra("LOGIN_BY_VALID_CODE_PHONE"));
		ChangePasswordActivity change = start(ChangePasswordActivity.class, intent);
		((EditText) change.findViewById(R.id.edtPasswordReset)).setText("newpass");
		((EditText) change.findViewById(R.id.edtPasswordConfirm)).setText("newpass");
		click(change, R.id.btnResetPassword);
		assertEquals("密码设置成功", waitForBox());
		pressBox();
		waitForStarted(change, MainTabedActivity.class);
		assertEquals(1, server.user(phone).getAsJsonArray("devices").size());
		assertEquals("push-id-1", server.user(phone).getAsJsonArray("devices").get(0).getAsJsonObject().get("device_token").getAsString());
		assertEquals("newpass", server.user(phone).get("password").getAsString());
	}

	@Test
	public void codeLoginThenSetPasswordOpensTabs() {
		ValidCodeLoginActivity a = open(false);
		// The disclaimer checkbox is hidden in login mode.
		assertEquals(View.GONE, a.findViewById(R.id.chkReadDisclaimer).getVisibility());
		submit(a, requestCode(a, PHONE));
		setPassword(a, PHONE);
		// A successful login stores the phone as the saved login name, which LoginActivity then
		// uses with the new password.
		assertEquals(PHONE, prefs().getString(GlobalValues.E_LOGIN_NAME, ""));

		// the saved password signs in
		LoginActivity login = start(LoginActivity.class);
		((EditText) login.findViewById(R.id.edtPassword)).setText("newpass");
		click(login, R.id.btnLogin);
		waitForStarted(login, MainTabedActivity.class);
	}

	@Test
	public void askingAgainCountsFromSixtyAgain() {
		ValidCodeLoginActivity a = open(false);
		Button getCode = (Button) a.findViewById(R.id.btnGetValidCode);
		// a network error gives the button back at once
		networkDown();
		((EditText) a.findViewById(R.id.edtUserPhoneRegister)).setText(PHONE);
		click(a, R.id.btnGetValidCode);
		waitForBox();
		pressBox();
		waitForBox();
		pressBox();
		waitFor("button back", () -> getCode.isEnabled());
		networkUp();

		requestCode(a, PHONE);
		requestCode(a, PHONE);
		long until = System.currentTimeMillis() + 2200;
		waitFor("two seconds", () -> System.currentTimeMillis() > until);
		// Strips the button text down to its digits, so a label such as "验证(57)" gives 57. At
		// least 56 left after about 2.2 seconds means the countdown restarted from sixty at the
		// second request.
		int left = Integer.parseInt(getCode.getText().toString().replaceAll("\\D", ""));
		assertTrue(getCode.getText() + " left", left >= 56);
	}

	@Test
	public void wrongCodeIsRefused() {
		ValidCodeLoginActivity a = open(false);
		String code = requestCode(a, PHONE);
		// Picks a code that is sure to differ from the one the server sent.
		submit(a, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误", waitForBox());
		// A refused code starts no other screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void registerNeedsDisclaimerAndCreatesAccount() {
		ValidCodeLoginActivity a = open(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.tvDisclaimer).getVisibility());
		click(a, R.id.tvDisclaimer);
		waitForStarted(a, DisclaimerActivity.class);
		// The disclaimer screen is built here only to check that it starts.
		start(DisclaimerActivity.class);

		String code = requestCode(a, NEW_PHONE);
		submit(a, code);
		// nothing is sent until the box is checked
		assertEquals(code, server.lastSmsCode(NEW_PHONE));
		((CheckBox) a.findViewById(R.id.chkReadDisclaimer)).setChecked(true);
		// Once the disclaimer box is checked, the same submit goes through and creates the
		// account.
		click(a, R.id.btnSubmit);
		setPassword(a, NEW_PHONE);
		// A new account is named after its phone number.
		assertEquals(NEW_PHONE, server.user(NEW_PHONE).get("name").getAsString());
	}

	@Test
	public void registerRefusesKnownPhone() {
		ValidCodeLoginActivity a = open(true);
		((CheckBox) a.findViewById(R.id.chkReadDisclaimer)).setChecked(true);
		submit(a, requestCode(a, PHONE));
		// In register mode a phone that already has an account is refused after the code is
		// submitted.
		assertEquals("该手机号已注册", waitForBox());
	}
}
