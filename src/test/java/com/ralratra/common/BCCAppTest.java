/*
 * Sends push messages through the handlers the app registered on PushAgent and checks their
 * effects. A message marks the project or message tab at once, or after the tabs resume if another
 * screen is in front. Builder id 1 gets the custom notification layout. A click while the app is
 * not running opens the message tab. The last test installs the app as the default
 * uncaught-exception handler, then checks that a crash is logged to external storage and passed on
 * to the previous handler.
 */
package com.ralratra.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralratra.bcc.AppTestBase;
import com.ralratra.bcc.MainActivity;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.MyPointsActivity;
import com.ralratra.bcc.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Push messages and the crash log, as BCCApp registers them. */
public class BCCAppTest extends AppTestBase {

	/**
	 * The "type" extra decides which tab gets marked, and builder_id decides the notification's
	 * layout.
	 */
	private UMessage message(String type, int builder) {
		UMessage msg = new UMessage();
		msg.extra.put("type", type);
		msg.title = "新项目";
		msg.text = "有一个新项目发布了";
		msg.builder_id = builder;
		return msg;
	}

	private void deliver(UMessage msg) {
		// Goes through the handler registered on PushAgent, the same one a real delivery would
		// reach.
		PushAgent.getInstance(app()).getMessageHandler().dealWithNotificationMessage(app(), msg);
	}

	private Notification lastNotification() {
		NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		java.util.List<Notification> all = shadowOf(nm).getAllNotifications();
		// Returns the most recently posted notification; with none posted, get(-1) throws.
		return all.get(all.size() - 1);
	}

	@Test
	public void messageMarksTabAtOnceOrWhenTabsReturn() {
		signIn();
		ActivityController<MainTabedActivity> tabs = Robolectric.buildActivity(MainTabedActivity.class).setup();
		TextView projectMark = (TextView) tabs.get().findViewById(R.id.mainpage_tab_project_mark);
		TextView messageMark = (TextView) tabs.get().findViewById(R.id.mainpage_tab_msg_mark);
		// The list must be loaded before messages arrive, so the mark is checked against a settled
		// screen.
		waitFor("projects loaded", () -> ((android.widget.ListView) tabs.get().findViewById(R.id.projectlist_listview_list)).getChildCount() > 2);

		deliver(message("project", 0));
		waitFor("project mark", () -> projectMark.getVisibility() == View.VISIBLE);
		assertEquals("1", projectMark.getText().toString());

		// while another screen is in front the message is kept
		tabs.pause();
		Robolectric.buildActivity(MyPointsActivity.class).setup();
		deliver(message("message", 0));
		assertEquals(View.GONE, messageMark.getVisibility());
		tabs.resume();
		waitFor("message mark", () -> messageMark.getVisibility() == View.VISIBLE);
		assertEquals("1", messageMark.getText().toString());
	}

	@Test
	public void builderOneGetsCustomView() {
		deliver(message("project", 1));
		Notification custom = lastNotification();
		// Builder 1 renders notification_view with the message's title and text filled in.
		assertEquals(R.layout.notification_view, custom.contentView.getLayoutId());
		View shown = custom.contentView.apply(app(), new FrameLayout(app()));
		assertEquals("新项目", ((TextView) shown.findViewById(R.id.notification_title)).getText().toString());
		assertEquals("有一个新项目发布了", ((TextView) shown.findViewById(R.id.notification_text)).getText().toString());

		deliver(message("project", 0));
		Notification plain = lastNotification();
		// Builder 0 gets no custom layout, but the title still reaches the standard notification
		// extras.
		assertTrue(plain.contentView == null || plain.contentView.getLayoutId() != R.layout.notification_view);
		assertEquals("新项目", plain.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void clickWhileNotRunningOpensMessagesTab() {
		signIn();
		// With no screen running, the click starts MainActivity, which forwards to the tabs with
		// page 1, the message tab, selected.
		PushAgent.getInstance(app()).getNotificationClickHandler().launchApp(app(), message("message", 0));
		Intent start = shadowOf(app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
		MainTabedActivity tabs = start(MainTabedActivity.class, waitForStarted(main, MainTabedActivity.class));
		assertEquals(1, ((ViewPager) tabs.findViewById(R.id.main_tabed_pager)).getCurrentItem());
		assertTrue(((RadioButton) tabs.findViewById(R.id.mainpage_tab_message)).isChecked());
		assertEquals("消息", text(tabs, R.id.actionbar_main_title));
	}

	@Test
	public void uncaughtExceptionIsLoggedAndPassedOn() throws Exception {
		// External storage must read as mounted for the crash log to be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Throwable[] passedOn = new Throwable[1];
		// A handler is installed before onCreate so the app has a previous handler to chain to;
		// after onCreate the app itself is the default.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
		app().onCreate();
		assertSame(app(), Thread.getDefaultUncaughtExceptionHandler());

		RuntimeException crash = new IllegalStateException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, passedOn[0]);
		File log = new File(Environment.getExternalStorageDirectory(), "BCCAPP/log/bccapp.log");
		String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
		// The log holds the exception's message line and a stack frame from this test.
		assertTrue(text.contains("error: boom\n"));
		assertTrue(text.contains("BCCAppTest.uncaughtExceptionIsLoggedAndPassedOn"));
		// Clears the default handler so later tests do not run through the app's.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}
}
