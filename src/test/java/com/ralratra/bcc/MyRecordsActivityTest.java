package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** My commission, my points and my recommendations. */
public class MyRecordsActivityTest extends AppTestBase {

	/** The given text of each row the list holds. */
	private static List<String> rows(Activity a, int list, int text) {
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
		waitFor(rows, () -> rows(a, list, text).toString().equals(rows));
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
	public void recommendationsWithStatusOpenTheirProject() {
		signIn();
		MyRecommandActivity a = start(MyRecommandActivity.class);
		waitForRows(a, R.id.lvMyRecommand, R.id.tvStatus, "[拒绝, 待审核, 已注册, 已推荐]");
		assertEquals("您推荐了 钱七", rows(a, R.id.lvMyRecommand, R.id.tvRecommandTitle).get(0));
		ListView lv = (ListView) a.findViewById(R.id.lvMyRecommand);
		lv.performItemClick(lv.getAdapter().getView(4, null, lv), 4, 4);
		assertEquals("P001", waitForStarted(a, ProjectDetailActivity.class).getStringExtra(ProjectDetailActivity.EXTRA_PROJECT_ID));
	}
}
