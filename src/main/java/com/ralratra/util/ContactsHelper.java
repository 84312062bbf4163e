/*
 * Reads every contact on the device into Contact objects. For each row of the contacts table it
 * runs two more queries: one for the contact's first phone number and one for its first
 * organization row (company and title). Each cursor is closed before the next one is opened.
 */
package com.ralratra.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.ralratra.beans.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsHelper {
	@SuppressWarnings("deprecation")
	public static List<Contact> readAllContacts(Context context) {
		ContentResolver resolver = context.getContentResolver();
		List<Contact> cs = new ArrayList<Contact>();

		// 要查询的字段（无法查到手机号）
		String[] projection = {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.LOOKUP_KEY,
				ContactsContract.Contacts.DISPLAY_NAME
		};

		// No selection and no sort order, so every contact is returned in the provider's default
		// order.
		Cursor cur = resolver.query(
				ContactsContract.Contacts.CONTENT_URI,
				projection,
				null, null, null);

		while (cur.moveToNext()) {
			Contact c = new Contact();

			// 获得联系人姓名
			c.name = cur.getString(cur
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			/* 
			 * 获得联系人手机号，
			 * 这里一个联系人可能有多个手机号，
			 * 只取第一个手机号
			 */
			String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
			// Runs once per contact, so with N contacts the method makes 1 + 2N provider queries.
			Cursor phones= resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
					new String[] {id},
					null);
			// Only the first row is read; a contact with no number keeps phone unset.
			if (phones.moveToNext()) {
				c.phone = phones.getString(phones
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			}
			phones.close();
			
			// 获取公司和头衔
			Cursor orgCur = resolver.query(ContactsContract.Data.CONTENT_URI, null, 
					"mimetype =? and contact_id=?", new String[]{"vnd.android.cursor.item/organization", id}, null);
			// Company and title stay unset when the contact has no organization row.
			if (orgCur.moveToNext()) {
				
				c.company = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY)); //公司
				c.title = orgCur.getString(orgCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));	//头衔
			}
			orgCur.close();

			cs.add(c);
		}

		cur.close();

		return cs;
	}
}
