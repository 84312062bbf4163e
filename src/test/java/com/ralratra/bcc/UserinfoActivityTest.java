/*
 * Exercises the user-info screen against the test server. The screen loads the signed-in user's
 * details, and gender is changed through a dialog. Industry and city go through
 * IndustrySelectActivity, the followed cities and industries through ExpertFilterActivity, and the
 * company is edited inline. After the save, the test checks the server's JSON and reopens the
 * screen to confirm the values come back. select() and filter() each start the child screen from
 * the intent the user-info screen fired and feed its result back with result code 1.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralratra.view.TextLine;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserinfoActivityTest extends AppTestBase {

	private UserinfoActivity open() {
		UserinfoActivity a = start(UserinfoActivity.class);
		// The name row showing the expected name is taken as proof that the details have arrived.
		waitFor("details loaded", () -> "张三".equals(detail(a, R.id.userinfo_username)));
		return a;
	}

	private static String detail(UserinfoActivity a, int id) {
		return ((TextLine) a.findViewById(id)).getDetail();
	}

	/** Picks a row in IndustrySelectActivity opened from the given line; returns the highlighted row. */
	private int select(UserinfoActivity a, int line, int row) {
		a.findViewById(line).performClick();
		Intent request = shadowOf(a).getNextStartedActivity();
		IndustrySelectActivity select = start(IndustrySelectActivity.class, request);
		ListView list = (ListView) select.findViewById(R.id.lvIndustry);
		waitFor("choices", () -> list.getChildCount() == 6);
		int highlighted = -1;
		for (int i = 0; i < 6; i++) {
			if (list.getChildAt(i).findViewById(R.id.imgIsSelected).getVisibility() == View.VISIBLE) {
				highlighted = i;
			}
		}
		list.performItemClick(list.getChildAt(row), row, row);
		// Result code 1 is passed rather than Activity.RESULT_OK, which is -1.
		shadowOf(a).receiveResult(request, 1, shadowOf(select).getResultIntent());
		return highlighted;
	}

	/** Toggles rows in ExpertFilterActivity opened from the given line; returns its summary. */
	private String filter(UserinfoActivity a, int line, int items, int sum, int row) {
		a.findViewById(line).performClick();
		Intent request = shadowOf(a).getNextStartedActivity();
		ExpertFilterActivity filter = start(ExpertFilterActivity.class, request);
		ListView list = (ListView) filter.findViewById(items);
		// in user-info mode the tab header goes once both lists are in
		waitFor("choices", () -> filter.findViewById(R.id.rpSelectHeader).getVisibility() == View.GONE && list.getChildCount() == 6);
		String before = text(filter, sum);
		((CheckBox) list.getChildAt(row)).toggle();
		filter.submitFilterData(null);
		shadowOf(a).receiveResult(request, 1, shadowOf(filter).getResultIntent());
		return before;
	}

	@Test
	public void loadEditSaveAndLoadAgain() {
		signIn();
		UserinfoActivity a = open();
		assertEquals(PHONE, detail(a, R.id.userinfo_phonenumber));
		assertEquals("男", detail(a, R.id.userinfo_gender));
		assertEquals("互联网", detail(a, R.id.userinfo_industry));
		assertEquals("北京", detail(a, R.id.userinfo_city));
		assertEquals("北京,上海", detail(a, R.id.userinfo_fam_address));

		a.findViewById(R.id.userinfo_gender).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", detail(a, R.id.userinfo_gender));

		assertEquals(0, select(a, R.id.userinfo_industry, 2));
		assertEquals("医疗健康", detail(a, R.id.userinfo_industry));
		assertEquals(0, select(a, R.id.userinfo_city, 3));
		assertEquals("深圳", detail(a, R.id.userinfo_city));

		// Cities start as two choices, and toggling row 4 adds a third, which matches the three
		// flo_item entries saved later. Industries start as two, and toggling the already-checked
		// row 1 removes one, leaving a single industry and one fin_item entry.
		assertEquals("北京,  上海", filter(a, R.id.userinfo_fam_address, R.id.expert_filter_city_items, R.id.expert_filter_city_sum, 4));
		assertEquals("互联网,  金融", filter(a, R.id.userinfo_inte_industry, R.id.expert_filter_industry_items, R.id.expert_filter_industry_sum, 1));
		assertEquals("互联网", detail(a, R.id.userinfo_inte_industry));

		// the name is not sent, so its row is not edited; the company row is
		View name = a.findViewById(R.id.userinfo_username);
		name.findViewById(R.id.text_line_detail).performClick();
		// The name row stays read-only: tapping its detail does not reveal the edit box, while the
		// company row's does.
		assertEquals(View.GONE, name.findViewById(R.id.edt_text_line_detail).getVisibility());
		View company = a.findViewById(R.id.userinfo_company);
		company.findViewById(R.id.text_line_detail).performClick();
		EditText edit = (EditText) company.findViewById(R.id.edt_text_line_detail);
		assertEquals(View.VISIBLE, edit.getVisibility());
		edit.setText("新公司");

		// a network error leaves the screen as it was
		networkDown();
		click(a, R.id.btnSaveUserInfo);
		waitForBox();
		pressBox();
		networkUp();
		click(a, R.id.btnSaveUserInfo);
		assertEquals("您的个人信息保存成功", waitForBox());
		pressBox();
		assertTrue(a.isFinishing());
		// The saved JSON reflects every edit made above: gender, industry, city, company and both
		// filter lists.
		JsonObject user = server.user(PHONE);
		assertEquals("f", user.get("sex").getAsString());
		assertEquals("3", user.get("industry").getAsString());
		assertEquals("4", user.get("location").getAsString());
		assertEquals("新公司", user.get("company").getAsString());
		assertEquals("[\"1\"]", user.get("fin_item").toString());
		assertEquals(3, user.getAsJsonArray("flo_item").size());

		// The reopened screen loads from the server again, so these values prove the save was
		// stored.
		UserinfoActivity again = open();
		assertEquals("女", detail(again, R.id.userinfo_gender));
		assertEquals("医疗健康", detail(again, R.id.userinfo_industry));
		assertEquals("深圳", detail(again, R.id.userinfo_city));
		assertEquals("新公司", detail(again, R.id.userinfo_company));
	}
}
