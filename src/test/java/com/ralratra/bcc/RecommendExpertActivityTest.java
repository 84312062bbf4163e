/*
 * Drives the expert-recommendation form end to end against the test server. form() signs in, opens
 * project P002's detail screen and follows its recommend button into RecommendExpertActivity. One
 * test covers the phone check, the submit errors for each field in turn, the gender and reason
 * pickers, and what the server stores. The other fills the form from a picked contact served by
 * the Contacts provider below. Child screens are started by hand from the intent the form fired,
 * and their result intent is handed back with receiveResult, so each helper's steps must run in
 * that order.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralratra.view.TextLine;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecommendExpertActivityTest extends AppTestBase {
	private static final String FREE_PHONE = "13912345678";

	/**
	 * The recommend button is clicked only after the detail screen's loading view is GONE, so the
	 * project has loaded first; the intent that click fires is then used to build the form.
	 */
	private RecommendExpertActivity form() {
		signIn();
		ProjectDetailActivity detail = start(ProjectDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class).putExtra(ProjectDetailActivity.EXTRA_PROJECT_ID, "P002"));
		waitFor("project loaded", () -> detail.findViewById(R.id.project_detial_loading).getVisibility() == View.GONE);
		click(detail, R.id.project_detail_recommand);
		return start(RecommendExpertActivity.class, waitForStarted(detail, RecommendExpertActivity.class));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Presses submit, keeps the dialog text and dismisses the dialog, so the next submit opens a
	 * fresh box that waitForBox can read.
	 */
	private String submitError(RecommendExpertActivity a) {
		click(a, R.id.recommend_expert_submit);
		String error = waitForBox();
		pressBox();
		return error;
	}

	@Test
	public void validatedFormWithReasonsIsStored() {
		RecommendExpertActivity a = form();
		// The check button stays hidden until a phone number is typed.
		assertEquals(View.GONE, a.findViewById(R.id.recommand_valid_phone).getVisibility());
		type(a, R.id.recommend_expert_phone, "13900000001");
		assertEquals(View.VISIBLE, a.findViewById(R.id.recommand_valid_phone).getVisibility());
		click(a, R.id.recommand_valid_phone);
		assertEquals("该专家已被推荐", waitForBox());
		pressBox();
		// When the server answers that the phone was already recommended, submit is hidden;
		// checking FREE_PHONE afterwards brings it back.
		assertEquals(View.GONE, a.findViewById(R.id.recommend_expert_submit).getVisibility());

		type(a, R.id.recommend_expert_phone, FREE_PHONE);
		click(a, R.id.recommand_valid_phone);
		assertEquals("该专家可以推荐", waitForBox());
		pressBox();
		assertEquals(View.VISIBLE, a.findViewById(R.id.recommend_expert_submit).getVisibility());

		// Missing fields are reported one at a time: name, then company, then job, then reason.
		// Each step fills only the field just reported, so the next message can surface.
		assertEquals("请输入专家姓名", submitError(a));
		type(a, R.id.recommend_expert_name, "孙八");
		assertEquals("请输入专家公司", submitError(a));
		type(a, R.id.recommend_expert_company, "某医院");
		assertEquals("请输入专家职位", submitError(a));
		type(a, R.id.recommend_expert_job, "主任");
		assertEquals("请选择推荐原因", submitError(a));

		a.findViewById(R.id.recommend_expert_gender).performClick();
		// Item 1 is the second gender choice; the server later stores it as "f".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("女", ((TextLine) a.findViewById(R.id.recommend_expert_gender)).getDetail());

		// Rows 0 and 2 are checked, so the reason line's summary counts two choices.
		pickReasons(a, 0, 2);
		assertEquals("已选择2项", ((TextLine) a.findViewById(R.id.recommend_expert_reason)).getDetail());
		// the earlier choice is shown checked
		a.findViewById(R.id.recommend_expert_reason).performClick();
		PickReasonActivity again = start(PickReasonActivity.class, shadowOf(a).getNextStartedActivity());
		ListView reasons = (ListView) again.findViewById(R.id.pick_reason_list);
		waitFor("reasons", () -> reasons.getChildCount() == 4);
		// Reopening the picker shows row 2 still checked, so the earlier result is passed back
		// into the picker.
		assertTrue(((CheckBox) reasons.getChildAt(2)).isChecked());

		click(a, R.id.recommend_expert_submit);
		assertEquals("请留意系统通知，我们的PM会尽快与您取得联系", waitForBox());
		pressBox();
		assertTrue(a.isFinishing());
		// The new recommendation is expected at index 4 of the user's list.
		JsonObject stored = server.user(PHONE).getAsJsonArray("recommendations").get(4).getAsJsonObject();
		assertEquals(FREE_PHONE, stored.get("tel").getAsString());
		assertEquals("f", stored.get("sex").getAsString());
		assertEquals(2, stored.getAsJsonArray("reason").size());
		// A stored recommendation also raises P002's recommend count to 1.
		assertEquals(1, server.project("P002").get("recommend").getAsInt());
	}

	/** Picks the reasons at the given rows in PickReasonActivity and hands its result back. */
	private void pickReasons(RecommendExpertActivity a, int... rows) {
		a.findViewById(R.id.recommend_expert_reason).performClick();
		Intent request = shadowOf(a).getNextStartedActivity();
		PickReasonActivity pick = start(PickReasonActivity.class, request);
		ListView reasons = (ListView) pick.findViewById(R.id.pick_reason_list);
		waitFor("reasons", () -> reasons.getChildCount() == 4);
		assertEquals("行业经验丰富", ((CheckBox) reasons.getChildAt(0)).getText().toString());
		for (int row : rows) {
			((CheckBox) reasons.getChildAt(row)).setChecked(true);
		}
		pick.clickToCommit(null);
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
	}

	@Test
	public void pickedContactFillsFormAndIsValidated() {
		// The provider is registered under the real contacts authority before the form opens, so
		// the contact picker's queries reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		RecommendExpertActivity a = form();
		a.findViewById(R.id.recommand_expert_pick).performClick();
		Intent request = shadowOf(a).getNextStartedActivity();
		// a refused permission closes the screen
		PickContactActivity refused = start(PickContactActivity.class, request);
		assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
		refused.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_CONTACTS }, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(refused.isFinishing());

		// A second instance starts from the same intent. The permission is granted on the
		// application before the callback, so the provider's permission check passes.
		PickContactActivity pick = start(PickContactActivity.class, request);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		pick.onRequestPermissionsResult(1, new String[] { Manifest.permission.READ_CONTACTS }, new int[] { PackageManager.PERMISSION_GRANTED });
		ListView contacts = (ListView) pick.findViewById(R.id.contacts_list);
		waitFor("contacts", () -> contacts.getChildCount() == 2);
		assertEquals(FREE_PHONE, ((TextView) contacts.getChildAt(1).findViewById(R.id.contact_item_phone)).getText().toString());
		// Row 1 is the contact whose phone is FREE_PHONE. Once its result reaches the form, the
		// form checks that phone on its own and fills name, company and job from the provider's
		// rows.
		contacts.performItemClick(contacts.getChildAt(1), 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

		assertEquals("该专家可以推荐", waitForBox());
		assertEquals(FREE_PHONE, text(a, R.id.recommend_expert_phone));
		assertEquals("周九", text(a, R.id.recommend_expert_name));
		assertEquals("某能源公司", text(a, R.id.recommend_expert_company));
		assertEquals("总工程师", text(a, R.id.recommend_expert_job));
	}

	/** The phone's contacts provider, holding two contacts; as a phone's, it needs the contacts permission. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row holds id, display name, phone, company and job. The id also forms the lookup
		 * key, for example "key2" for the second row.
		 */
		private static final String[][] PEOPLE = { { "1", "吴十", "13600000000", "某银行", "行长" },
				{ "2", "周九", FREE_PHONE, "某能源公司", "总工程师" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Throws SecurityException unless READ_CONTACTS has been granted, which is what the
			// refused-permission path in the test depends on.
			getContext().enforceCallingOrSelfPermission(Manifest.permission.READ_CONTACTS, "contacts");
			String path = uri.getPath();
			// The contact list path returns every person with _id, lookup key and display name.
			if (path.equals("/contacts")) {
				MatrixCursor c = new MatrixCursor(new String[] { "_id", "lookup", "display_name" });
				for (String[] p : PEOPLE) {
					c.addRow(new Object[] { p[0], "key" + p[0], p[1] });
				}
				return c;
			}
			// Any other path is a per-contact data query. "/data/phones" returns data1 as the
			// phone; every other path returns data1 as the company and data4 as the job.
			boolean phones = path.equals("/data/phones");
			MatrixCursor c = new MatrixCursor(phones ? new String[] { "data1" } : new String[] { "data1", "data4" });
			// The contact id is taken from the last selection argument, so args must be non-null
			// and non-empty. For example, args ending in "2" yield the second person's row, and an
			// unknown id yields an empty cursor.
			String id = args[args.length - 1];
			for (String[] p : PEOPLE) {
				if (p[0].equals(id)) {
					c.addRow(phones ? new Object[] { p[2] } : new Object[] { p[3], p[4] });
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
