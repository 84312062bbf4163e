package com.ralratra.bcc;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ralratra.common.BCCApp;
import com.ralratra.common.GlobalValues;
import com.ralratra.server.BccServer;
import com.ralratra.view.MessageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the app against a fresh service replacement for each test, and waits for its replies on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	public static final String PHONE = "13800000001";
	public static final String PASSWORD = "123456";

	protected BccServer server;

	@Before
	public void startServer() throws Exception {
		server = new BccServer().start();
		GlobalValues.C_SERVICE_API = server.apiUrl();
		GlobalValues.USER_TOKEN = "";
		GlobalValues.C_PUSH_MSG_TYPE = "";
		BCCApp.isRunning(false);
		BCCApp.isInMainPage(null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves a token the service knows, as a past sign-in would have. */
	protected String signIn() {
		String token = server.issueToken(PHONE);
		GlobalValues.USER_TOKEN = token;
		prefs().edit().putString(GlobalValues.E_USER_TOKEN, token).commit();
		return token;
	}

	protected android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(GlobalValues.F_USER_ACCOUNT, Context.MODE_PRIVATE);
	}

	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		return c.get();
	}

	/** Lets replies and posted work run on the main looper until the condition holds (10 s at most). */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the action, then waits until the list's data has changed (its reply is in). */
	protected void changing(ListView list, Runnable action) {
		int[] changes = { 0 };
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		};
		list.getAdapter().registerDataSetObserver(observer);
		action.run();
		waitFor("the list changing", () -> changes[0] > 0);
		list.getAdapter().unregisterDataSetObserver(observer);
	}

	/**
	 * Waits until the tab pager has settled on the user page and let the projects page go. Nothing draws here,
	 * so its smooth scroll is moved on by hand, as drawing would.
	 */
	protected void waitForUserPage(ViewGroup pager) {
		waitFor("user page settled", () -> {
			pager.computeScroll();
			return pager.getChildCount() == 2;
		});
	}

	/** Sends the app's requests to a path the service does not serve, so each fails as on a broken network. */
	protected void networkDown() {
		GlobalValues.C_SERVICE_API = server.apiUrl().replace("/api/", "/down/");
	}

	protected void networkUp() {
		GlobalValues.C_SERVICE_API = server.apiUrl();
	}

	/** Runs the action, then waits until the app has handled the reply to a request for the method. */
	protected void replied(String method, Runnable action) {
		int[] done = { 0 };
		RequestQueue.RequestFinishedListener<Object> listener = request -> {
			if (request.getUrl().contains("/" + method + "?")) {
				done[0]++;
			}
		};
		BCCApp.getRequestQueue().addRequestFinishedListener(listener);
		action.run();
		waitFor(method + " replied", () -> done[0] > 0);
		BCCApp.getRequestQueue().removeRequestFinishedListener(listener);
	}

	/** Pulls the list down from its top far enough to refresh it, and lets go. */
	protected static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		float[] ys = { 0, 100, 300, 300 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			list.onTouchEvent(MotionEvent.obtain(now, now, actions[i], 10, ys[i], 0));
		}
	}

	/** Scrolls the list as a finger would, a step at a time, until it shows the given row. */
	protected static void scrollUntil(ListView list, int position) {
		int step = position == 0 ? -100 : 100;
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() != position && list.getLastVisiblePosition() != position; i++) {
			list.scrollListBy(step);
		}
	}

	/** Waits for a message box showing, and gives its text. */
	protected String waitForBox() {
		waitFor("a message box", () -> ShadowDialog.getLatestDialog() instanceof MessageBox && ShadowDialog.getLatestDialog().isShowing());
		return boxText(ShadowDialog.getLatestDialog());
	}

	protected String boxText(Dialog box) {
		return ((TextView) box.findViewById(R.id.messagebox_content)).getText().toString();
	}

	/** Presses the latest box's button. */
	protected void pressBox() {
		Dialog box = ShadowDialog.getLatestDialog();
		box.findViewById(R.id.messagebox_button).performClick();
		ShadowDialog.reset();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Intent waitForStarted(Activity from, Class<?> cls) {
		waitFor(cls.getSimpleName() + " started", () -> {
			Intent next = shadowOf(from).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(cls.getName());
		});
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertTrue(v.isEnabled());
		v.performClick();
	}

	protected BCCApp app() {
		return (BCCApp) RuntimeEnvironment.getApplication();
	}
}
