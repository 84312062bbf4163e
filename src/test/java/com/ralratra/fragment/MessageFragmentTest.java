/*
 * Exercises the message tab of the main tabbed screen against the test server set up by
 * AppTestBase. It checks the group list, the detail screen of one group, paging after a failed
 * load, the refresh spinner after a refused reply, and the empty state. Each test edits the
 * signed-in user's "messages" array before opening the tab: server.user hands back the very object
 * the server answers from, so these edits change the server's replies.
 */
package com.ralratra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralratra.bcc.AppTestBase;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.MessageDetailActivity;
import com.ralratra.bcc.R;
import com.ralratra.beans.Message;
import com.ralratra.common.GlobalValues;

import org.junit.Test;

public class MessageFragmentTest extends AppTestBase {

	private MainTabedActivity tabs;
	private ListView list;

	/**
	 * Must run before row or the list field are used; it starts the tabbed screen, switches to the
	 * message tab and keeps that tab's list view.
	 */
	private void openMessages() {
		tabs = start(MainTabedActivity.class);
		tabs.findViewById(R.id.mainpage_tab_message).performClick();
		list = (ListView) tabs.findViewById(R.id.message_list);
	}

	/**
	 * Group rows begin at child 1, so position 0 maps to the second child; getChildAt only reaches
	 * rows that are laid out on screen.
	 */
	private View row(int position) {
		return list.getChildAt(position + 1);
	}

	/**
	 * Robolectric's shadow records which resource id the drawable was built from, so the icon can
	 * be compared with R.drawable values.
	 */
	private static int icon(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.msg_item_icon)).getDrawable()).getCreatedFromResId();
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void groupsWithSystemFirstThenDetailReadsGroup() {
		signIn();
		JsonArray messages = server.user(PHONE).getAsJsonArray("messages");
		JsonObject fresh = new JsonObject();
		fresh.addProperty("id", "9001");
		fresh.addProperty("group", "P001");
		fresh.addProperty("introduce", "新的项目消息");
		// Stamped with the current time, the added P001 message is the newest in the user's state,
		// so its group's row shows "刚刚".
		fresh.addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
		fresh.addProperty("unread", false);
		messages.add(fresh);
		// The second seeded message is a system message, whose text is checked in the detail list
		// below; giving it a fixed time lets the detail row's minute-precision time be asserted.
		messages.get(1).getAsJsonObject().addProperty("create_time", "2026-12-01 15:10:00");
		openMessages();
		waitFor("groups", () -> list.getChildCount() >= 5);

		// the system group comes first though a project message is newer
		assertEquals("系统消息", rowText(row(0), R.id.msg_item_title));
		assertEquals(R.drawable.new_sys_msg, icon(row(0)));
		assertTrue(rowText(row(0), R.id.msg_item_time).endsWith("天前"));
		assertEquals("电商平台架构咨询", rowText(row(1), R.id.msg_item_title));
		assertEquals("刚刚", rowText(row(1), R.id.msg_item_time));
		assertEquals(R.drawable.icon_user, icon(row(1)));
		assertEquals(R.drawable.unread_project_msg, icon(row(2)));

		// Position 1, not 0, because the list counts the leading child as position 0, matching the
		// offset in row.
		list.performItemClick(row(0), 1, 1);
		MessageDetailActivity detail = start(MessageDetailActivity.class, waitForStarted(tabs, MessageDetailActivity.class));
		assertEquals("系统消息", text(detail, R.id.actionbar_title));
		ListView items = (ListView) detail.findViewById(R.id.msg_detail_items);
		waitFor("system messages", () -> items.getAdapter().getCount() == 4);
		assertEquals("您有一笔佣金已经支付，请到用户中心的我的佣金中查看", ((Message) items.getAdapter().getItem(1)).introduce);
		assertEquals("2026-12-01 15:10", ((TextView) items.getAdapter().getView(1, null, items).findViewById(R.id.msg_detail_datetime)).getText().toString());
		// Listing a single group makes the server mark each of that group's stored messages read,
		// so the flag on the edited message turns false.
		assertTrue(!messages.get(1).getAsJsonObject().get("unread").getAsBoolean());
	}

	@Test
	public void aFailedLoadMoreLetsTheListLoadAgain() {
		signIn();
		JsonArray messages = server.user(PHONE).getAsJsonArray("messages");
		// Ten copies of the first message, each in its own group, raise the group count to 15 (the
		// count the final wait expects), more than one page, so reaching the end of the list asks
		// for another page.
		for (int i = 0; i < 10; i++) {
			JsonObject m = messages.get(0).getAsJsonObject().deepCopy();
			m.addProperty("id", "G" + i);
			m.addProperty("group", "G" + i);
			messages.add(m);
		}
		openMessages();
		waitFor("first page", () -> list.getAdapter().getCount() == 12);
		// With the network down the load-more request fails and a dialog appears; it is dismissed
		// before the network comes back.
		networkDown();
		scrollUntil(list, list.getAdapter().getCount() - 1);
		waitForBox();
		pressBox();
		networkUp();
		scrollUntil(list, 0);
		pull(list);
		// Scrolling inside the condition re-triggers load-more on each poll; reaching 15 shows the
		// list was not left stuck after the failed load.
		waitFor("every group", () -> {
			scrollUntil(list, list.getAdapter().getCount() - 1);
			return list.getAdapter().getCount() == 15;
		});
	}

	@Test
	public void aRefusedReplyEndsTheRefresh() {
		signIn();
		openMessages();
		waitFor("groups", () -> list.getAdapter().getCount() > 2);
		// A token the server never issued gets the 1013 refusal, so the pull-to-refresh ends with
		// a dialog instead of data.
		GlobalValues.USER_TOKEN = "expired";
		pull(list);
		waitForBox();
		assertEquals(View.GONE, list.findViewById(R.id.swipelist_refresh_progress).getVisibility());

		// The detail screen is opened directly for the "sys" type with the same bad token; its own
		// refresh spinner must also be hidden after the refusal dialog.
		Intent intent = new Intent(tabs, MessageDetailActivity.class);
		intent.putExtra("com.ralratra.bcc.MessageDetailActivity.EXTRA_MESSAGE_TYPE", "sys");
		MessageDetailActivity detail = start(MessageDetailActivity.class, intent);
		waitForBox();
		assertEquals(View.GONE, detail.findViewById(R.id.swipelist_refresh_progress).getVisibility());
	}

	@Test
	public void noMessagesShowsEmptyText() {
		signIn();
		JsonArray messages = server.user(PHONE).getAsJsonArray("messages");
		// Emptied in place because the server answers from this same array.
		while (messages.size() > 0) {
			messages.remove(0);
		}
		openMessages();
		TextView none = (TextView) tabs.findViewById(R.id.message_no_item);
		waitFor("empty text", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getVisibility());
	}
}
