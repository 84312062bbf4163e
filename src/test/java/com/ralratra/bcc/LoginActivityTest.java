/*
 * Checks password sign-in against the local service. A correct password stores the token in
 * preferences and memory, registers one device, opens the tab screen and finishes login. A wrong
 * password shows the error box, keeps the screen and saves no token.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralratra.common.GlobalValues;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Starts a fresh login screen, fills both fields and presses the button; the reply is
	 * asynchronous, so callers wait for its outcome themselves.
	 */
	private LoginActivity login(String phone, String password) {
		LoginActivity a = start(LoginActivity.class);
		((EditText) a.findViewById(R.id.edtMobilePhone)).setText(phone);
		((EditText) a.findViewById(R.id.edtPassword)).setText(password);
		click(a, R.id.btnLogin);
		return a;
	}

	@Test
	public void passwordLoginSavesTokenUploadsDeviceAndOpensTabs() {
		LoginActivity a = login(PHONE, PASSWORD);
		waitForStarted(a, MainTabedActivity.class);

		String token = prefs().getString(GlobalValues.E_USER_TOKEN, "");
		assertFalse(token.isEmpty());
		assertEquals(token, GlobalValues.USER_TOKEN);
		// Exactly one device record shows that the device was uploaded once on sign-in.
		assertEquals(1, server.user(PHONE).getAsJsonArray("devices").size());
		assertTrue(a.isFinishing());
		// the saved name is filled in next time
		assertEquals(PHONE, text(start(LoginActivity.class), R.id.edtMobilePhone));
	}

	@Test
	public void wrongPasswordIsReportedAndScreenStays() {
		LoginActivity a = login(PHONE, "wrong");
		assertEquals("手机号或密码错误", waitForBox());
		assertFalse(a.isFinishing());
		assertEquals("", prefs().getString(GlobalValues.E_USER_TOKEN, ""));
	}
}
