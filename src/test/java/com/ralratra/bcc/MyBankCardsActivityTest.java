/*
 * Checks the bank card list against the local service. The two seeded cards show masked numbers,
 * bank names and bank-specific logos. Deleting asks first, and only a confirmed delete reaches the
 * service. Adding a card takes a bank chosen from a picker list and passes a required-fields
 * check, and the card then shows once the list is resumed.
 */
package com.ralratra.bcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MyBankCardsActivityTest extends AppTestBase {

	/**
	 * The controller is kept, not just the activity, so that the test can pause and resume the
	 * list to make it reload.
	 */
	private ActivityController<MyBankCardsActivity> cards;
	private ListView list;

	private void open() {
		signIn();
		cards = Robolectric.buildActivity(MyBankCardsActivity.class).setup();
		list = (ListView) cards.get().findViewById(R.id.lvMyBankCards);
	}

	/**
	 * Reads the card number of the row-th child view, so row counts from the first row on screen.
	 */
	private String number(int row) {
		return ((TextView) list.getChildAt(row).findViewById(R.id.tvBankCardNum)).getText().toString();
	}

	/**
	 * The line shows plain text until tapped; the tap swaps in its edit field, which is then
	 * filled.
	 */
	private static void edit(View line, String text) {
		line.findViewById(R.id.text_line_detail).performClick();
		((EditText) line.findViewById(R.id.edt_text_line_detail)).setText(text);
	}

	@Test
	public void listsMaskedCardsAndDeletesAfterConfirming() {
		open();
		waitFor("cards", () -> list.getChildCount() == 2);
		View row = list.getChildAt(0);
		// Only the last four digits show, grouped like a full card number.
		assertEquals("**** **** **** 1234", number(0));
		assertEquals("工商银行", ((TextView) row.findViewById(R.id.tvBankName)).getText().toString());
		assertEquals(R.drawable.logo_gs, shadowOf(((ImageView) row.findViewById(R.id.imgBank)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.logo_gs_bg, shadowOf(row.findViewById(R.id.imgBankBg).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.logo_zs, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.imgBank)).getDrawable()).getCreatedFromResId());

		// a dismissed question keeps the card
		row.findViewById(R.id.imgDelete).performClick();
		assertEquals("确认删除该银行卡吗?", waitForBox());
		// Cancelling the box, unlike pressing its button, must not send a delete.
		ShadowDialog.getLatestDialog().cancel();
		long end = System.currentTimeMillis() + 500;
		// There is no reply to wait for, so this only runs the main looper for half a second; a
		// delete sent by mistake would have time to land.
		waitFor("any reply", () -> System.currentTimeMillis() > end);
		assertEquals(2, list.getChildCount());
		assertEquals(2, server.user(PHONE).getAsJsonArray("cards").size());

		row.findViewById(R.id.imgDelete).performClick();
		assertEquals("确认删除该银行卡吗?", waitForBox());
		pressBox();
		assertEquals("您的银行卡已被删除", waitForBox());
		// The row leaves after the success box, and the second card moves up to position 0.
		waitFor("row gone", () -> list.getChildCount() == 1);
		assertEquals("**** **** **** 5678", number(0));
		assertEquals(1, server.user(PHONE).getAsJsonArray("cards").size());
	}

	@Test
	public void addCardWithBankChosenFromList() {
		open();
		waitFor("cards", () -> list.getChildCount() == 2);
		cards.get().findViewById(R.id.actionbar_action_icon).performClick();
		AddBankCardActivity add = start(AddBankCardActivity.class, waitForStarted(cards.get(), AddBankCardActivity.class));

		add.findViewById(R.id.selectBank).performClick();
		// The picker was started for a result; the test runs the picker itself and feeds its
		// result intent back as the answer to that same request.
		Intent request = shadowOf(add).getNextStartedActivity();
		IndustrySelectActivity banks = start(IndustrySelectActivity.class, request);
		ListView bankList = (ListView) banks.findViewById(R.id.lvIndustry);
		waitFor("banks", () -> bankList.getAdapter() != null && bankList.getChildCount() > 4);
		// The fourth bank row is chosen; the added card later shows that same bank's logo.
		bankList.performItemClick(bankList.getChildAt(3), 3, 3);
		shadowOf(add).receiveResult(request, 1, shadowOf(banks).getResultIntent());
		assertEquals("建设银行", ((com.ralratra.view.TextLine) add.findViewById(R.id.selectBank)).getDetail());

		edit(add.findViewById(R.id.edtBankOfUser), "张三");
		// With only the holder filled in, the add is refused before any request and the screen
		// stays open.
		click(add, R.id.btnAddBankCard);
		assertEquals("请输入持卡人和卡号", waitForBox());
		pressBox();

		edit(add.findViewById(R.id.edtBankCardNumber), "6227000000009876");
		click(add, R.id.btnAddBankCard);
		assertEquals("您的银行卡添加成功", waitForBox());
		pressBox();
		assertTrue(add.isFinishing());

		// Pausing and resuming the list, which is still open, makes it fetch the cards again, and
		// that is how the new card appears.
		cards.pause().resume();
		waitFor("new card", () -> list.getChildCount() == 3);
		assertEquals("**** **** **** 9876", number(2));
		assertEquals(R.drawable.logo_js, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.imgBank)).getDrawable()).getCreatedFromResId());
	}
}
