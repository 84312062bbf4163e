/*
 * Exercises the launch screen's three routes. With no saved token it opens login after push
 * registration. With a saved token it loads the token into the global value and opens the tabs.
 * With no network it shows a notice, then closes without starting anything.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.ralratra.common.GlobalValues;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends AppTestBase {

	@Test
	public void withoutTokenOpensLoginAfterPushRegistration() {
		MainActivity a = start(MainActivity.class);
		waitForStarted(a, LoginActivity.class);
		assertTrue(PushAgent.getInstance(a).isEnabled());
		assertEquals(PushAgent.getInstance(a).getRegistrationId(), GlobalValues.C_PUSH_DEVICE_TOKEN);
		assertTrue(a.isFinishing());
	}

	@Test
	public void savedTokenOpensMainTabsWithProjectsLoaded() {
		String token = signIn();
		// Clearing the in-memory copy shows that the launch screen reads the token back from
		// preferences.
		GlobalValues.USER_TOKEN = "";
		MainActivity a = start(MainActivity.class);
		assertEquals(token, GlobalValues.USER_TOKEN);
		// Robolectric only records a started activity, so the recorded intent is launched here by
		// hand.
		MainTabedActivity tabs = start(MainTabedActivity.class, waitForStarted(a, MainTabedActivity.class));
		ListView list = (ListView) tabs.findViewById(R.id.projectlist_listview_list);
		// ten projects between the list's header and footer
		waitFor("first page", () -> list.getAdapter().getCount() == 12);
	}

	@Test
	public void withoutNetworkShowsNoticeAndCloses() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity a = start(MainActivity.class);
		assertEquals("请先连接网络", waitForBox());
		assertFalse(a.isFinishing());
		pressBox();
		assertTrue(a.isFinishing());
		// No recorded start shows that the launch screen stopped instead of routing on.
		assertEquals(null, shadowOf(a).getNextStartedActivity());
	}
}
