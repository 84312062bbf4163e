/*
 * Covers the commission, points and recommendation record lists, each loaded in pages from the
 * local service. Helpers read each row's text through the adapter rather than the views on screen,
 * so rows scrolled away still count. seed adds copies of a user's first record so that a list
 * spans several pages. Tests check filters and tabs, paging to the end, loading again after the
 * last page or after a failed load-more, and opening a project from a recommendation.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** My commission, my points and my recommendations. */
public class MyRecordsActivityTest extends AppTestBase {

	/** The given text of each row the list holds. */
	private static List<String> rows(Activity a, int list, int text) {
		// Each row view is built fresh from the adapter, so off-screen rows count too; rows
		// without the text view, such as header or footer rows, are skipped, and a list with no
		// adapter yet gives an empty result.
		ListView lv = (ListView) a.findViewById(list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			TextView tv = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(text);
			if (tv != null) {
				rows.add(tv.getText().toString());
			}
		}
		return rows;
	}

	private void waitForRows(Activity a, int list, int text, String rows) {
		// The expected value is in List.toString form, such as [a, b], so order and count must
		// both match.
		waitFor(rows, () -> rows(a, list, text).toString().equals(rows));
	}

	/** Adds copies of the user's first record, each newer than the seed's; points alternate income and expense. */
	private void seed(String records, int count) {
		// This array is the service's live data, so the added records are visible to the next
		// request.
		JsonArray rows = server.user(PHONE).getAsJsonArray(records);
		for (int i = 0; i < count; i++) {
			JsonObject r = rows.get(0).getAsJsonObject().deepCopy();
			r.addProperty("id", "T" + i);
			// Each copy is newer than the one before, so the last one sorts first: with a count of
			// 10, the top row is copy 9, with amount 19.
			r.addProperty("create_time", "2026-12-" + (10 + i) + " 10:00:00");
			r.addProperty("expert", "专家" + i);
			r.addProperty("amt", 10 + i);
			r.addProperty("IsObtained", false);
			if (r.has("IsIncome")) {
				// Even copies become income and odd copies expense, so 10 copies split into 5 and
				// 5.
				r.addProperty("IsIncome", i % 2 == 0);
			}
			rows.add(r);
		}
	}

	/** Waits for the first page, then scrolls to the end until the list holds every row. */
	private void scrollToAll(Activity a, int list, int text, String first, int count) {
		// Waits for the expected top row first, so that scrolling starts only once the first page
		// is in.
		waitFor(first + " first", () -> rows(a, list, text).size() > 0 && rows(a, list, text).get(0).equals(first));
		ListView lv = (ListView) a.findViewById(list);
		waitFor(count + " rows", () -> {
			// Scrolling to the last adapter row starts a load-more; the wait repeats the scroll,
			// so each pass can fetch one more page until all rows are in.
			scrollUntil(lv, lv.getAdapter().getCount() - 1);
			return rows(a, list, text).size() == count;
		});
	}

	@Test
	public void commissionRecordFilter() {
		signIn();
		MyCommissionActivity a = start(MyCommissionActivity.class);
		waitForRows(a, R.id.lvMyCommission, R.id.tvCommissionTitle, "[您获得了佣金 800 元, 您获得了佣金 500 元]");
		assertEquals("[电商平台架构咨询]", rows(a, R.id.lvMyCommission, R.id.tvProjectTitle_YJ).subList(1, 2).toString());
		assertEquals("[2026-12-01, 2026-11-20]", rows(a, R.id.lvMyCommission, R.id.tvObtainTime_YJ).toString());
		click(a, R.id.rbtnHasConfirmed);
		waitForRows(a, R.id.lvMyCommission, R.id.tvCommissionTitle, "[您获得了佣金 500 元]");
		click(a, R.id.rbtnNonConfirmed);
		waitForRows(a, R.id.lvMyCommission, R.id.tvCommissionTitle, "[您获得了佣金 800 元]");
		click(a, R.id.rbtnAllRecord);
		waitForRows(a, R.id.lvMyCommission, R.id.tvCommissionTitle, "[您获得了佣金 800 元, 您获得了佣金 500 元]");
	}

	@Test
	public void pointsIncomeAndExpenseTabs() {
		signIn();
		MyPointsActivity a = start(MyPointsActivity.class);
		waitForRows(a, R.id.lvMyPoints, R.id.tvPointTitle, "[您获得了 400 积分, 您获得了 200 积分]");
		assertEquals("[未领取, ]", rows(a, R.id.lvMyPoints, R.id.tvIsReceiveReward).toString());
		click(a, R.id.rbtnExpend);
		waitForRows(a, R.id.lvMyPointsExpend, R.id.tvPointTitle, "[您获得了 100 积分]");
		click(a, R.id.rbtnIncome);
		waitForRows(a, R.id.lvMyPoints, R.id.tvPointTitle, "[您获得了 400 积分, 您获得了 200 积分]");
	}

	@Test
	public void afterTheLastPageARefreshLoadsMoreAgain() {
		signIn();
		seed("commissions", 10);
		MyCommissionActivity c = start(MyCommissionActivity.class);
		// Ten seeded and two original commissions make 12 rows, with the newest copy, amount 19,
		// on top.
		scrollToAll(c, R.id.lvMyCommission, R.id.tvCommissionTitle, "您获得了佣金 19 元", 12);
		// Switching to a filter and back must reset paging, so the full list can load again after
		// the last page was reached.
		click(c, R.id.rbtnHasConfirmed);
		waitForRows(c, R.id.lvMyCommission, R.id.tvCommissionTitle, "[您获得了佣金 500 元]");
		click(c, R.id.rbtnAllRecord);
		scrollToAll(c, R.id.lvMyCommission, R.id.tvCommissionTitle, "您获得了佣金 19 元", 12);

		seed("points", 10);
		MyPointsActivity p = start(MyPointsActivity.class);
		// Income copies are the even ones with amounts 10 to 18, giving 5 plus 2 original income
		// rows with 18 on top; the odd ones, 11 to 19, give 5 plus 1 original expense row with 19
		// on top.
		scrollToAll(p, R.id.lvMyPoints, R.id.tvPointTitle, "您获得了 18 积分", 7);
		click(p, R.id.rbtnExpend);
		scrollToAll(p, R.id.lvMyPointsExpend, R.id.tvPointTitle, "您获得了 19 积分", 6);
		click(p, R.id.rbtnIncome);
		scrollToAll(p, R.id.lvMyPoints, R.id.tvPointTitle, "您获得了 18 积分", 7);
	}

	/** A load-more meets a network error; after a pull the list still loads to its end. */
	private void failLoadMoreThenScrollToAll(Activity a, int list, int text, String first, int count) {
		waitFor(first + " first", () -> rows(a, list, text).size() > 0 && rows(a, list, text).get(0).equals(first));
		ListView lv = (ListView) a.findViewById(list);
		// The load-more goes to a path the service does not serve, so it fails and shows a box;
		// once the network is back, a pull from the top must let paging run again to the end.
		networkDown();
		scrollUntil(lv, lv.getAdapter().getCount() - 1);
		waitForBox();
		pressBox();
		networkUp();
		scrollUntil(lv, 0);
		pull(lv);
		scrollToAll(a, list, text, first, count);
	}

	@Test
	public void aFailedLoadMoreLetsEachListLoadAgain() {
		signIn();
		seed("commissions", 10);
		seed("points", 10);
		seed("recommendations", 10);
		failLoadMoreThenScrollToAll(start(MyCommissionActivity.class), R.id.lvMyCommission, R.id.tvCommissionTitle, "您获得了佣金 19 元", 12);
		failLoadMoreThenScrollToAll(start(MyPointsActivity.class), R.id.lvMyPoints, R.id.tvPointTitle, "您获得了 18 积分", 7);
		// Ten seeded and four original recommendations make 14 rows.
		failLoadMoreThenScrollToAll(start(MyRecommandActivity.class), R.id.lvMyRecommand, R.id.tvRecommandTitle, "您推荐了 专家9", 14);
	}

	@Test
	public void everyRecommendationReachesTheList() {
		signIn();
		seed("recommendations", 8);
		MyRecommandActivity a = start(MyRecommandActivity.class);
		// Eight seeded and four original recommendations make 12 rows, with the last copy on top.
		scrollToAll(a, R.id.lvMyRecommand, R.id.tvRecommandTitle, "您推荐了 专家7", 12);
	}

	@Test
	public void recommendationsWithStatusOpenTheirProject() {
		signIn();
		MyRecommandActivity a = start(MyRecommandActivity.class);
		// The rows with a status are the four original recommendations.
		waitForRows(a, R.id.lvMyRecommand, R.id.tvStatus, "[拒绝, 待审核, 已注册, 已推荐]");
		assertEquals("您推荐了 钱七", rows(a, R.id.lvMyRecommand, R.id.tvRecommandTitle).get(0));
		ListView lv = (ListView) a.findViewById(R.id.lvMyRecommand);
		// Clicking the row at position 4 must open that record's project, with its id passed as an
		// extra.
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
		assertEquals("P001", waitForStarted(a, ProjectDetailActivity.class).getStringExtra(ProjectDetailActivity.EXTRA_PROJECT_ID));
	}
}
