/*
 * Tests the project list on the first page of MainTabedActivity. open() signs in, builds the
 * activity and waits for the first ten projects. pids() reads the project ids from the adapter,
 * and the waiting helpers poll it. The tests cover paging and pull-to-refresh, the three sort
 * buttons, keeping the sort across tab switches and after a reply that arrives while the list view
 * is gone, keyword search after a rotation, and filtering by city and industry through
 * ExpertFilterActivity.
 */
package com.ralratra.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralratra.bcc.AppTestBase;
import com.ralratra.bcc.ExpertFilterActivity;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.R;
import com.ralratra.beans.ProjectItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ExpertListFragmentTest extends AppTestBase {

	private MainTabedActivity tabs;
	/**
	 * Replaced whenever the tab is shown again, because the pager builds a new list view.
	 */
	private ListView list;

	private ActivityController<MainTabedActivity> controller;

	private void open() {
		signIn();
		controller = Robolectric.buildActivity(MainTabedActivity.class).setup();
		tabs = controller.get();
		list = (ListView) tabs.findViewById(R.id.projectlist_listview_list);
		waitForRows(10);
	}

	/**
	 * Counts only ProjectItem entries, so other adapter items never change the row counts that the
	 * waits compare.
	 */
	private List<String> pids() {
		List<String> pids = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ProjectItem) {
				pids.add(((ProjectItem) item).pid);
			}
		}
		return pids;
	}

	private void waitForRows(int rows) {
		waitFor(rows + " rows", () -> pids().size() == rows);
	}

	private void waitForFirst(String pid) {
		// The empty check keeps get(0) from failing while a reload is in progress.
		waitFor(pid + " first", () -> !pids().isEmpty() && pids().get(0).equals(pid));
	}

	private void scrollUntil(int position) {
		scrollUntil(list, position);
	}

	@Test
	public void firstPageRefreshAndMoreAtTheEnd() {
		open();
		// The footer is the parent of its text view, and its visibility tells whether more pages
		// can load.
		View footer = (View) tabs.findViewById(R.id.swipelist_footer_text).getParent();
		assertEquals("P012", pids().get(0));
		// the pull header shows only while pulled
		waitFor("header hidden", () -> list.getChildAt(0).getHeight() == 0);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// scrolling to the end loads the last page, then the footer goes
		scrollUntil(list.getAdapter().getCount() - 1);
		waitForRows(12);
		waitFor("footer gone", () -> footer.getVisibility() == View.GONE);

		// a pull far enough refreshes from the first page
		server.project("P001").addProperty("create_time", "2026-12-31 00:00:00");
		scrollUntil(0);
		assertEquals(0, list.getFirstVisiblePosition());
		pull(list);
		waitForFirst("P001");
		assertEquals(10, pids().size());
	}

	@Test
	public void sortersOrderDownThenUp() {
		open();
		int[] sorters = { R.id.projectlist_sorter_time, R.id.projectlist_sorter_people, R.id.projectlist_sorter_amount };
		// For each sorter, the first id is the expected top row after the first click and the
		// second is the top row after the second click. For time this gives P012, then P001.
		String[][] firsts = { { "P012", "P001" }, { "P005", "P003" }, { "P006", "P005" } };
		for (int i = 0; i < sorters.length; i++) {
			int sorter = sorters[i];
			changing(list, () -> tabs.findViewById(sorter).performClick());
			waitForFirst(firsts[i][0]);
			tabs.findViewById(sorters[i]).performClick();
			waitForFirst(firsts[i][1]);
		}
	}

	@Test
	public void sortKeptAfterAVisitToTheUserTab() {
		open();
		changing(list, () -> tabs.findViewById(R.id.projectlist_sorter_amount).performClick());
		waitForFirst("P006");
		tabs.findViewById(R.id.mainpage_tab_userinfo).performClick();
		// Visiting the user tab and returning must keep the amount sort, and paging to the end
		// must still reach all 12 rows under that sort.
		waitForUserPage((ViewGroup) tabs.findViewById(R.id.main_tabed_pager));
		tabs.findViewById(R.id.mainpage_tab_expert_projects).performClick();
		list = (ListView) tabs.findViewById(R.id.projectlist_listview_list);
		waitForFirst("P006");
		scrollUntil(list.getAdapter().getCount() - 1);
		waitForRows(12);
	}

	@Test
	public void aReplyAfterTheListWentIsShownWhenItComesBack() {
		open();
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.main_tabed_pager);
		// The sort reply arrives while page 2 is showing and the list view no longer exists.
		// Returning to page 0 must still show the sorted result, with P006 first.
		replied("project", () -> {
			tabs.findViewById(R.id.projectlist_sorter_amount).performClick();
			pager.setCurrentItem(2, false);
			assertNull(tabs.findViewById(R.id.projectlist_listview_list));
		});
		pager.setCurrentItem(0, false);
		list = (ListView) tabs.findViewById(R.id.projectlist_listview_list);
		waitForFirst("P006");
		scrollUntil(list.getAdapter().getCount() - 1);
		waitForRows(12);
	}

	@Test
	public void keywordSearchAndClearAfterTurningThePhone() {
		open();
		// Swaps the width and height into a landscape configuration. The assertSame proves the
		// activity handles the change without being recreated.
		Configuration turned = new Configuration(tabs.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		turned.screenWidthDp = turned.screenHeightDp;
		turned.screenHeightDp = tabs.getResources().getConfiguration().screenWidthDp;
		controller.configurationChange(turned);
		assertSame(tabs, controller.get());
		EditText box = (EditText) tabs.findViewById(R.id.etSearchKeyword);
		box.setText("医");
		// Enter is sent as both key down and key up. The keyword leaves two projects, and clearing
		// it restores the first page of 10.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		waitForRows(2);
		assertTrue(pids().contains("P003") && pids().contains("P009"));

		tabs.findViewById(R.id.ivClear).performClick();
		waitForRows(10);
	}

	private static CheckBox row(ListView rows, int index) {
		return (CheckBox) rows.getChildAt(index);
	}

	@Test
	public void filterByCityAndIndustry() {
		open();
		tabs.findViewById(R.id.actionbar_main_filter).performClick();
		Intent request = shadowOf(tabs).getNextStartedActivity();
		ExpertFilterActivity filter = start(ExpertFilterActivity.class, request);
		ListView cities = (ListView) filter.findViewById(R.id.expert_filter_city_items);
		waitFor("cities", () -> cities.getChildCount() == 6);
		// Rows are checked out of order, but the summary lists them in row order: 0, 1, 5.
		row(cities, 5).setChecked(true);
		row(cities, 1).setChecked(true);
		row(cities, 0).setChecked(true);
		assertEquals("北京,  上海,  成都", text(filter, R.id.expert_filter_city_sum));
		// Clearing hides the summary and unchecks the rows, so only row 0 is re-checked before the
		// industry tab.
		filter.findViewById(R.id.expert_filter_clear_selection).performClick();
		assertEquals(View.GONE, filter.findViewById(R.id.expert_filter_city_sum).getVisibility());
		waitFor("rows cleared", () -> !row(cities, 5).isChecked());
		row(cities, 0).setChecked(true);

		((ViewGroup) filter.findViewById(R.id.rpSelectHeader)).getChildAt(1).performClick();
		ListView industries = (ListView) filter.findViewById(R.id.expert_filter_industry_items);
		waitFor("industries", () -> industries.getChildCount() == 6);
		row(industries, 1).setChecked(true);
		assertEquals("金融", text(filter, R.id.expert_filter_industry_sum));
		filter.submitFilterData(null);
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

		shadowOf(tabs).receiveResult(request, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
		// City row 0 combined with industry row 1 leaves only P007.
		waitForRows(1);
		assertEquals("P007", pids().get(0));

		// the choice is shown again next time
		tabs.findViewById(R.id.actionbar_main_filter).performClick();
		ExpertFilterActivity again = start(ExpertFilterActivity.class, shadowOf(tabs).getNextStartedActivity());
		// The reopened filter is given the previous choice, so both summaries show it again.
		waitFor("choice shown", () -> "北京".equals(((TextView) again.findViewById(R.id.expert_filter_city_sum)).getText().toString()));
		assertEquals("金融", text(again, R.id.expert_filter_industry_sum));
	}
}
