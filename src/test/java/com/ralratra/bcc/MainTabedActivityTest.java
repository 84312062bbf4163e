/*
 * Drives the main tab screen after signing in. Tab clicks, swipes and code-driven page changes
 * must keep the pager, the checked radio button, the title and the search icon in step. A second
 * back press exits, and the user tab leads to password change. An unknown token clears it and
 * sends the user to a fresh login task, and other service error codes are shown as text.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralratra.common.GlobalValues;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTabedActivityTest extends AppTestBase {

	/**
	 * Signs in first so that the tab screen's requests carry a token the service knows.
	 */
	private MainTabedActivity tabs() {
		signIn();
		return start(MainTabedActivity.class);
	}

	private static boolean checked(MainTabedActivity a, int id) {
		return ((RadioButton) a.findViewById(id)).isChecked();
	}

	/** Drags a finger quickly to the right across the pager, starting on the given view. */
	private static void swipeRight(ViewPager pager, View start) {
		int[] at = new int[2];
		int[] origin = new int[2];
		start.getLocationInWindow(at);
		pager.getLocationInWindow(origin);
		// Events go straight to the pager, so the coordinates are made relative to it: 10 px in
		// from the view's left edge and halfway down its height.
		float x = at[0] - origin[0] + 10;
		float y = at[1] - origin[1] + start.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves of 20 px at 10 ms steps, then a lift at x plus 100 after 60 ms, make a fast
		// 100 px drag to the right, which the pager reads as going to the previous page.
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x + i * 20, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, x + 100, y, 0));
	}

	@Test
	public void tabsAndSwipesSwitchPagesAndActionBar() {
		MainTabedActivity a = tabs();
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_tabed_pager);
		View search = a.findViewById(R.id.actionbar_main_search);
		assertEquals(View.VISIBLE, search.getVisibility());

		click(a, R.id.mainpage_tab_userinfo);
		// The user tab is page 2; with messages at 1 and projects at 0, a right swipe from it
		// lands on messages.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(View.GONE, search.getVisibility());
		assertEquals("我的", text(a, R.id.actionbar_main_title));

		// a swipe to the right over the rows goes back to the messages
		waitForUserPage(pager);
		// waitForUserPage runs first so that the smooth scroll has finished and the swipe starts
		// from the user page.
		swipeRight(pager, a.findViewById(R.id.order_password).findViewById(R.id.text_line_detail));
		assertTrue(checked(a, R.id.mainpage_tab_message));
		assertFalse(checked(a, R.id.mainpage_tab_userinfo));
		assertEquals("消息", text(a, R.id.actionbar_main_title));

		// Setting the page from code must also move the checked tab and bring back the search
		// icon, not only tab clicks.
		pager.setCurrentItem(0);
		assertTrue(checked(a, R.id.mainpage_tab_expert_projects));
		assertEquals(View.VISIBLE, search.getVisibility());
	}

	@Test
	public void backTwiceExits() {
		MainTabedActivity a = tabs();
		// The first press only shows the toast; the second, with no time passing in between,
		// finishes the screen.
		a.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void changePasswordFromUserTab() {
		MainTabedActivity a = tabs();
		click(a, R.id.mainpage_tab_userinfo);
		a.findViewById(R.id.order_password).performClick();
		ChangePasswordActivity change = start(ChangePasswordActivity.class, waitForStarted(a, ChangePasswordActivity.class));
		EditText first = (EditText) change.findViewById(R.id.edtPasswordReset);
		EditText second = (EditText) change.findViewById(R.id.edtPasswordConfirm);
		first.setText("abc123");
		// Mismatched entries are refused before any request, so the stored password is still the
		// original afterwards.
		second.setText("abc124");
		click(change, R.id.btnResetPassword);
		assertEquals("两次输入的密码不一致", waitForBox());
		pressBox();
		assertEquals(PASSWORD, server.user(PHONE).get("password").getAsString());

		second.setText("abc123");
		click(change, R.id.btnResetPassword);
		assertEquals("密码设置成功", waitForBox());
		pressBox();
		assertTrue(change.isFinishing());
		assertEquals("abc123", server.user(PHONE).get("password").getAsString());
	}

	@Test
	public void unknownTokenClearsItAndOpensLogin() {
		// Both the saved and in-memory copies hold a token the service never issued, so the first
		// request is refused.
		prefs().edit().putString(GlobalValues.E_USER_TOKEN, "stale").commit();
		GlobalValues.USER_TOKEN = "stale";
		MainTabedActivity a = start(MainTabedActivity.class);
		waitForBox();
		pressBox();
		Intent login = waitForStarted(a, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK drops the tab screen from the back stack, so back from login
		// cannot return to it.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertEquals("", GlobalValues.USER_TOKEN);
		// The key is removed from preferences, not just set to an empty value.
		assertFalse(prefs().contains(GlobalValues.E_USER_TOKEN));
	}

	@Test
	public void otherRefusalCodeIsShown() {
		// Appending v2/ makes the login call name a method the service does not know, so the
		// refusal is shown as error, its code and its message.
		GlobalValues.C_SERVICE_API = server.apiUrl() + "v2/";
		LoginActivity a = start(LoginActivity.class);
		click(a, R.id.btnLogin);
		assertEquals("error 1404: 未知的方法 v2/login", waitForBox());
		// After a refusal, no screen is started.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
