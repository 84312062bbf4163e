/*
 * Opens the user tab for the signed-in seeded user and checks the commission and point totals with
 * their unread markers, and which screen each row starts. It also checks that a confirmed logout
 * clears the token from memory and from preferences and starts the login screen.
 */
package com.ralratra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ralratra.bcc.AppTestBase;
import com.ralratra.bcc.ChangePasswordActivity;
import com.ralratra.bcc.LoginActivity;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.MyBankCardsActivity;
import com.ralratra.bcc.MyCollectionActivity;
import com.ralratra.bcc.MyCommissionActivity;
import com.ralratra.bcc.MyPointsActivity;
import com.ralratra.bcc.MyRecommandActivity;
import com.ralratra.bcc.R;
import com.ralratra.bcc.UserinfoActivity;
import com.ralratra.common.GlobalValues;

import org.junit.Test;

public class UserinfoFragmentTest extends AppTestBase {

	private MainTabedActivity tabs;

	private void openUserTab() {
		signIn();
		tabs = start(MainTabedActivity.class);
		tabs.findViewById(R.id.mainpage_tab_userinfo).performClick();
		// The seeded user's name on the first row shows the tab's reply has arrived; every later
		// check relies on it.
		waitFor("user loaded", () -> "张三".equals(line(R.id.order_userinfo, R.id.text_line_title).getText().toString()));
	}

	private TextView line(int row, int part) {
		return (TextView) tabs.findViewById(row).findViewById(part);
	}

	@Test
	public void showsAccountAndOpensEachRow() {
		openUserTab();
		// The server sums the user's commission amounts and prints them without trailing zeros,
		// and nets the point records, adding incomes and subtracting the rest.
		assertEquals("1300", line(R.id.order_yongjin, R.id.text_line_detail).getText().toString());
		assertEquals("500", line(R.id.order_jifen, R.id.text_line_detail).getText().toString());
		// Visible because no seeded commission or point record has been listed by the server yet.
		assertEquals(View.VISIBLE, line(R.id.order_yongjin, R.id.text_line_msg).getVisibility());
		assertEquals(View.VISIBLE, line(R.id.order_jifen, R.id.text_line_msg).getVisibility());

		// rows and screens are parallel arrays: the click on rows[i] must start screens[i].
		int[] rows = { R.id.order_userinfo, R.id.order_yongjin, R.id.order_jifen, R.id.order_collection,
				R.id.order_suggestion, R.id.order_bankcard, R.id.order_password };
		Class<?>[] screens = { UserinfoActivity.class, MyCommissionActivity.class, MyPointsActivity.class,
				MyCollectionActivity.class, MyRecommandActivity.class, MyBankCardsActivity.class, ChangePasswordActivity.class };
		for (int i = 0; i < rows.length; i++) {
			tabs.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes each started intent off the queue, so each pass sees
			// only the intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		}
		// Checked straight after the clicks with no wait, so the tab hides these markers itself
		// when the rows are clicked.
		assertEquals(View.GONE, line(R.id.order_yongjin, R.id.text_line_msg).getVisibility());
		assertEquals(View.GONE, line(R.id.order_jifen, R.id.text_line_msg).getVisibility());
	}

	@Test
	public void logoutAfterConfirmClearsTokenAndOpensLogin() {
		openUserTab();
		tabs.findViewById(R.id.order_logout).performClick();
		// waitForBox returns the dialog's text, so the confirm prompt is checked before it is
		// accepted.
		assertEquals("确认退出应用吗？", waitForBox());
		pressBox();
		waitForStarted(tabs, LoginActivity.class);
		assertTrue(tabs.isFinishing());
		assertEquals("", GlobalValues.USER_TOKEN);
		assertFalse(prefs().contains(GlobalValues.E_USER_TOKEN));
	}
}
