/*
 * Lets the user pick one phone contact and returns it to the caller as JSON. On creation it asks
 * for the contacts permission where the platform needs it at run time, and fills the list only
 * once the permission is held. A refusal closes the screen with no result. Tapping a row
 * serializes that contact with the shared Gson helper, puts it under the recommend-expert screen's
 * extra key, and finishes with RESULT_OK.
 */
package com.ralratra.bcc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralratra.beans.Contact;
import com.ralratra.common.SimpleViewAdapter;
import com.ralratra.util.ContactsHelper;
import com.ralratra.util.JsonUtil;

import java.util.List;

/**
 * 从手机通讯录中选择一个联系人，以JSON的形式返回给推荐专家页面
 */
public class PickContactActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<Contact> mContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		replaceActionBar();
		setContentView(R.layout.activity_pick_contact);

		// 读取通讯录需要运行时权限，没有时先申请
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// Until onRequestPermissionsResult runs, mContacts stays null and the list has no
			// adapter or click listener.
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 1);
		} else {
			showContacts();
		}
	}

	private void showContacts() {
		// mContacts must be filled before the click listener is set, because onItemClick indexes
		// into it by row position.
		mContacts = ContactsHelper.readAllContacts(this);
		ListView listView = (ListView) V(R.id.contacts_list);
		listView.setAdapter(new ContactAdapter(mContacts));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 授权后列出联系人，拒绝则关闭页面
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showContacts();
		} else {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// The row position indexes mContacts directly, since the adapter shows that same list with
		// no extra rows.
		intent.putExtra(RecommendExpertActivity.EXTRA_SELECTED_CONTACT, JsonUtil.toJson(mContacts.get(position)));
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * An inner class so that rows can inflate with the activity as their context.
	 */
	class ContactAdapter extends SimpleViewAdapter<Contact> {

		public ContactAdapter(List<Contact> items) {
			super(items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A view is inflated only when no recycled view is passed in; both texts are set on
			// every call, so a reused row never keeps another contact's name or phone.
			if (convertView == null) {
				convertView = LayoutInflater.from(PickContactActivity.this).inflate(R.layout.contact_list_item, parent, false);
			}
			Contact c = mItems.get(position);
			((TextView) convertView.findViewById(R.id.contact_item_name)).setText(c.name);
			((TextView) convertView.findViewById(R.id.contact_item_phone)).setText(c.phone);
			return convertView;
		}
	}
}
