/*
 * Tests the project detail screen and the favourites list against the local service. Detail data
 * reaches a bundled HTML page through a JavaScript interface, and its fields are checked. Further
 * tests cover the recommend buttons on a closed project, starring and unstarring, the screen's
 * behaviour after a failed load, recommending oneself only once, and favourites sorting by amount
 * and showing an empty text.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ProjectDetailActivityTest extends AppTestBase {

	/**
	 * Starts the detail screen for a project id and waits until the loading view is gone, which
	 * marks the reply as handled.
	 */
	private ProjectDetailActivity detail(String pid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
		intent.putExtra(ProjectDetailActivity.EXTRA_PROJECT_ID, pid);
		ProjectDetailActivity a = start(ProjectDetailActivity.class, intent);
		waitFor("project loaded", () -> a.findViewById(R.id.project_detial_loading).getVisibility() == View.GONE);
		return a;
	}

	/**
	 * Reads which drawable resource the action-bar icon was made from, to tell the starred icon
	 * from the unstarred one.
	 */
	private static int starIcon(ProjectDetailActivity a) {
		return shadowOf(((ImageView) a.findViewById(R.id.actionbar_action_icon)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowOpensDetailFedToBundledPage() throws Exception {
		signIn();
		MainTabedActivity tabs = start(MainTabedActivity.class);
		ListView list = (ListView) tabs.findViewById(R.id.projectlist_listview_list);
		waitFor("projects", () -> list.getChildCount() > 2);
		// The project list has a header row, so position 1 is the first project.
		list.performItemClick(list.getChildAt(1), 1, 1);
		ProjectDetailActivity a = start(ProjectDetailActivity.class, waitForStarted(tabs, ProjectDetailActivity.class));
		waitFor("project loaded", () -> a.findViewById(R.id.project_detial_loading).getVisibility() == View.GONE);

		// The web view is the container's first child, added when the screen is built.
		WebView web = (WebView) ((android.view.ViewGroup) a.findViewById(R.id.project_detial_container)).getChildAt(0);
		assertEquals("file:///android_asset/html/project_detail.html", shadowOf(web).getLastLoadedUrl());
		// The page reads its data through the object registered as jso, so calling getJSONData
		// here gives exactly what the page would get.
		ProjectDetailActivity.JsObject jso = (ProjectDetailActivity.JsObject) shadowOf(web).getJavascriptInterface("jso");
		JSONObject data = new JSONObject(jso.getJSONData());
		assertEquals("储能电池技术交流", data.getString("title"));
		assertEquals("BCC-P012", data.getString("code"));
		assertEquals("2", data.getString("people"));
		assertEquals("2500", data.getString("wanted"));
		assertEquals("180", data.getString("reward"));
		// The creation date comes formatted with slashes, not in the service's dashed date format.
		assertEquals("2026/11/23", data.getString("createTime"));
		assertTrue(a.findViewById(R.id.project_detail_recommand).isEnabled());

		try (InputStream page = a.getAssets().open("html/project_detail.html")) {
			String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
			// The bundled page must call both methods, or the data would never reach it and its
			// load would go unreported.
			assertTrue(html.contains("jso.getJSONData()") && html.contains("jso.loaded()"));
		}
	}

	@Test
	public void closedProjectDisablesRecommending() {
		signIn();
		ProjectDetailActivity a = detail("P003");
		// A closed project disables both the recommend button and the recommend-self button.
		assertFalse(a.findViewById(R.id.project_detail_recommand).isEnabled());
		assertFalse(a.findViewById(R.id.project_detail_recommand_self).isEnabled());
	}

	@Test
	public void starAddsAndRemovesFavourite() {
		signIn();
		ProjectDetailActivity a = detail("P002");
		assertEquals(R.drawable.header_icon_collection, starIcon(a));
		a.findViewById(R.id.actionbar_action_icon).performClick();
		waitFor("starred", () -> starIcon(a) == R.drawable.header_icon_collection_down);
		// The service's favourites array confirms that a request was sent, not only that the icon
		// changed.
		assertTrue(server.user(PHONE).getAsJsonArray("favorites").toString().contains("P002"));
		a.findViewById(R.id.actionbar_action_icon).performClick();
		waitFor("unstarred", () -> starIcon(a) == R.drawable.header_icon_collection);
		assertFalse(server.user(PHONE).getAsJsonArray("favorites").toString().contains("P002"));
	}

	@Test
	public void aProjectThatFailedToLoadStillTakesTheButtons() {
		signIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
		intent.putExtra(ProjectDetailActivity.EXTRA_PROJECT_ID, "P404");
		ProjectDetailActivity a = start(ProjectDetailActivity.class, intent);
		assertEquals("error 1010: 项目不存在", waitForBox());
		pressBox();
		a.findViewById(R.id.actionbar_action_icon).performClick();
		assertEquals("error 1010: 项目不存在", waitForBox());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
		click(a, R.id.project_detail_recommand);
		assertEquals("P404", waitForStarted(a, RecommendExpertActivity.class).getStringExtra(RecommendExpertActivity.EXTRA_PROJECT_ID));
	}

	@Test
	public void recommendYourselfOnce() {
		signIn();
		ProjectDetailActivity a = detail("P002");
		click(a, R.id.project_detail_recommand_self);
		assertEquals("确定要推荐自己?", waitForBox());
		pressBox();
		assertEquals("请留意系统通知，我们的PM会尽快与您取得联系", waitForBox());
		pressBox();
		// The service counts one self-recommendation; a second try asks again, is refused with
		// error 1010 and leaves the count at 1.
		assertEquals(1, server.project("P002").get("recommend").getAsInt());

		click(a, R.id.project_detail_recommand_self);
		waitForBox();
		pressBox();
		assertEquals("error 1010: 您已自荐过该项目", waitForBox());
		assertEquals(1, server.project("P002").get("recommend").getAsInt());
	}

	@Test
	public void collectionListsSortsAndShowsEmpty() {
		signIn();
		MyCollectionActivity a = start(MyCollectionActivity.class);
		ListView list = (ListView) a.findViewById(R.id.collection_listview);
		// Two favourites plus the header and footer rows give 4, and item 1 is the first
		// favourite.
		waitFor("favourites", () -> list.getAdapter().getCount() == 4);
		assertEquals("智能制造产线改造", ((com.ralratra.beans.ProjectItem) list.getAdapter().getItem(1)).title);
		// The first sort click is awaited through the data change; after the second click, the
		// cheapest project, P001, must come first.
		changing(list, () -> a.findViewById(R.id.collection_sorter_amount).performClick());
		a.findViewById(R.id.collection_sorter_amount).performClick();
		waitFor("cheapest first", () -> "P001".equals(((com.ralratra.beans.ProjectItem) list.getAdapter().getItem(1)).pid));

		// Removing index 1 before index 0 empties the two-item array without the second removal
		// hitting a shifted index.
		server.user(PHONE).getAsJsonArray("favorites").remove(1);
		server.user(PHONE).getAsJsonArray("favorites").remove(0);
		// A new screen fetches the list again, now with no favourites, so the list is hidden and
		// the empty text shows.
		MyCollectionActivity empty = start(MyCollectionActivity.class);
		TextView none = (TextView) empty.findViewById(R.id.collection_no_item);
		waitFor("empty text", () -> none.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, empty.findViewById(R.id.collection_listview).getVisibility());
	}
}
